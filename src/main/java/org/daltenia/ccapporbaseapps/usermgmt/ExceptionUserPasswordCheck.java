/*
 * Checked exception for password-check failures; each of its four constructors hands the optional
 * message and cause straight to Exception, adding nothing further.
 */
package org.daltenia.ccapporbaseapps.usermgmt;

public class ExceptionUserPasswordCheck
    extends Exception
{

    public ExceptionUserPasswordCheck()
    {
    }

    public ExceptionUserPasswordCheck(String message,
                                      Throwable cause)
    {
        super(message, cause);

    }

    public ExceptionUserPasswordCheck(String message)
    {
        super(message);

    }

    public ExceptionUserPasswordCheck(Throwable cause)
    {
        super(cause);

    }

}
