package org.daltenia.ccappor.rt.logic.attachmentmgmt;

/**
 * Access to stored attachments, by key, and to the images of entity records, by the record's
 * unique key, in their stored sizes.
 */
public interface IAttachmentManagement
{
    /**
     * The key is the one returned by storeAttachment.
     */
    String readAttachmentName (String key);

    byte[] readAttachment (String key);

    /**
     * Returns the key of the new attachment.
     */
    String storeAttachment (String type, byte[] data, String name, String comment) throws Exception;

    /**
     * entityKey is the record's unique key, for example "zzstatus:open", which is how LBZzstatus
     * links its images.
     */
    String readImage (String entityKey);

    String readImage16 (String entityKey);

    String readImage32 (String entityKey);

    String readImage100 (String entityKey);
}
