/*
 * Checked exception for user-management failures; its four constructors pass an optional message
 * and cause unchanged to Exception and add no state of their own.
 */
package org.daltenia.ccapporbaseapps.usermgmt;

public class ExceptionUserManagement
    extends Exception
{

    public ExceptionUserManagement()
    {
    }

    public ExceptionUserManagement(String message,
                                   Throwable cause)
    {
        super(message, cause);

    }

    public ExceptionUserManagement(String message)
    {
        super(message);

    }

    public ExceptionUserManagement(Throwable cause)
    {
        super(cause);

    }

}
