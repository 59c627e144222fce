/*
 * Lets callers read the affected property names without knowing the exception class.
 */
package org.daltenia.ccappor.rt.interfaces;

import java.util.Set;

public interface IExceptionWithDetailData
{
    public Set<String> getAffectedProperties();
}
