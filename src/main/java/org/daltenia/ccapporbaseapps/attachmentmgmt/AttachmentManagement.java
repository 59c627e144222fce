/*
 * Implements IAttachmentManagement over two tables. Attachments are read from and stored to
 * t_ccamAttachments by id, and image strings are read from t_ccamImages by entity key. Each read
 * creates a new DAO and returns null when the row is missing. Storing runs inside an Activity
 * operation that creates a bean through CLBCcamAttachments, gives it a generated id and saves it.
 * That id is returned to the caller.
 */
package org.daltenia.ccapporbaseapps.attachmentmgmt;

import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.context.IOperation;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.IAttachmentManagement;
import org.daltenia.ccapporbaseapps.data.DAOCcamAttachments;
import org.daltenia.ccapporbaseapps.data.DAOCcamImages;
import org.daltenia.ccapporbaseapps.data.TCcamAttachments;
import org.daltenia.ccapporbaseapps.data.TCcamImages;
import org.daltenia.ccapporbaseapps.logic.CLBCcamAttachments;
import org.daltenia.ccapporbaseapps.logic.LBCcamAttachments;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

public class AttachmentManagement implements IAttachmentManagement
{

    @Override
    public String readAttachmentName(String key)
    {
        DAOCcamAttachments dao = new DAOCcamAttachments();
        
        TCcamAttachments result = dao.read(key);
        // A missing row gives null rather than an exception; CcapporServlet treats that null as no
        // content.
        if (result == null)
            return null;
        
        return result.getName();
    }
    
    @Override
    public byte[] readAttachment(String key)
    {
        DAOCcamAttachments dao = new DAOCcamAttachments();
        
        TCcamAttachments result = dao.read(key);
        if (result == null)
            return null;
        
        return result.getData();
        
    }

    @Override
    public String storeAttachment(final String type, final byte[] data, final String name, final String comment)
            throws Exception
    {
        Activity activity = new Activity();
        try
        {
            // The anonymous IOperation cannot assign to a local variable, so the generated id is
            // passed out through this final StringBuffer.
            final StringBuffer result = new StringBuffer();
            activity.executeOperation(new IOperation()
            {

                @Override
                public void run() throws Exception
                {
                    CLBCcamAttachments crud = new CLBCcamAttachments();
                    LBCcamAttachments lb = crud.createNewInstance();
                    // The id comes from UniqueIdCreator, not from the caller, and it is appended
                    // to result only after save succeeds.
                    lb.getBean().setId(UniqueIdCreator.createId());
                    lb.getBean().setData(data);
                    lb.getBean().setType(type);
                    lb.getBean().setName(name);
                    lb.save();
                    result.append(lb.getBean().getId());
                }
            });
            // The activity is cleaned on the success path here and on the failure path below.
            activity.clean();
            return result.toString();
        }
        catch (Throwable t)
        {
            activity.clean();
            // Any failure, checked or unchecked, is rethrown as ExceptionDuringStore with the
            // original as its cause.
            throw new ExceptionDuringStore(t);
        }
    }

    @Override
    public String readImage(String entityKey)
    {
        // All four image readers go through readImagesForKey, so each returns null when no image
        // row exists for the entity key.
        TCcamImages tImages = readImagesForKey(entityKey);
        if (tImages == null)
            return null;
        return tImages.getImage();
    }

    @Override
    public String readImage100(String entityKey)
    {
        TCcamImages tImages = readImagesForKey(entityKey);
        if (tImages == null)
            return null;
        return tImages.getImage100();
    }

    @Override
    public String readImage16(String entityKey)
    {
        TCcamImages tImages = readImagesForKey(entityKey);
        if (tImages == null)
            return null;
        return tImages.getImage16();
    }

    @Override
    public String readImage32(String entityKey)
    {
        TCcamImages tImages = readImagesForKey(entityKey);
        if (tImages == null)
            return null;
        return tImages.getImage32();
    }

    private TCcamImages readImagesForKey(String key)
    {
        DAOCcamImages dao = new DAOCcamImages();
        return dao.read(key);
    }

}
