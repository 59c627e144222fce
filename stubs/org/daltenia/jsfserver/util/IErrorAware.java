// Stand-in for the maker's UI framework interface (not available); holds only what this project uses.
package org.daltenia.jsfserver.util;

import org.daltenia.jsfserver.elements.ApplicationErrorInfo;
import org.daltenia.jsfserver.elements.ApplicationErrorInfoDuringSet;

/**
 * Implemented by beans that handle the errors of their own actions and value updates.
 */
public interface IErrorAware
{
    public void onApplicationError(ApplicationErrorInfo info);

    public void onApplicationErrorDuringSet(ApplicationErrorInfoDuringSet info);
}
