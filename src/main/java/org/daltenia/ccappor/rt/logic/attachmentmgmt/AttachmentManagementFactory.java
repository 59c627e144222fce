package org.daltenia.ccappor.rt.logic.attachmentmgmt;

/**
 * Process-wide holder of the one attachment management instance.
 */
public class AttachmentManagementFactory
{
    /**
     * This is a plain static field, so set it at start-up before other threads read it. A later
     * call replaces the instance.
     */
    static IAttachmentManagement s_attachmentManagement;

    public static void initAttachmentManagement (IAttachmentManagement attachmentManagement)
    {
        s_attachmentManagement = attachmentManagement;
    }

    /**
     * Returns null until initAttachmentManagement has been called.
     */
    public static IAttachmentManagement getAttachmentManagement ()
    {
        return s_attachmentManagement;
    }
}
