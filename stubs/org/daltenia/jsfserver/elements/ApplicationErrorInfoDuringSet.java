// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements;

/**
 * An exception thrown by application code while a client value was set into a bean.
 */
public class ApplicationErrorInfoDuringSet extends ApplicationErrorInfo
{
    public ApplicationErrorInfoDuringSet(Throwable exception)
    {
        super(exception);
    }
}
