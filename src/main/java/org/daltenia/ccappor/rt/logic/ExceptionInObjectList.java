/*
 * Checked exception offering the four standard Exception constructors, each forwarding its message
 * and cause unchanged.
 */
package org.daltenia.ccappor.rt.logic;

public class ExceptionInObjectList extends Exception
{
    public ExceptionInObjectList()
    {
        super();
    }

    public ExceptionInObjectList(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ExceptionInObjectList(String message)
    {
        super(message);
    }

    public ExceptionInObjectList(Throwable cause)
    {
        super(cause);
    }
}
