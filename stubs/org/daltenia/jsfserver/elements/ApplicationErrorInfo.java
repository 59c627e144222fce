// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements;

/**
 * An exception thrown by application code while the framework processed a request.
 */
public class ApplicationErrorInfo
{
    Throwable m_exception;

    public ApplicationErrorInfo(Throwable exception)
    {
        m_exception = exception;
    }

    public Throwable getException()
    {
        return m_exception;
    }
}
