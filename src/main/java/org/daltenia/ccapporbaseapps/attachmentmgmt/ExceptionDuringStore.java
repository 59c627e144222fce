/*
 * Checked exception thrown by AttachmentManagement.storeAttachment, wrapping whatever failed
 * during the store as its cause. The constructors mirror those of Exception.
 */
package org.daltenia.ccapporbaseapps.attachmentmgmt;

public class ExceptionDuringStore
    extends Exception
{

    public ExceptionDuringStore()
    {
        super();
    }

    public ExceptionDuringStore(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ExceptionDuringStore(String message)
    {
        super(message);
    }

    public ExceptionDuringStore(Throwable cause)
    {
        super(cause);
    }

}
