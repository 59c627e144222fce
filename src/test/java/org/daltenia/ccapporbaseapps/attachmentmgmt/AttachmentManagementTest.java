/*
 * Checks attachment management. Storing bytes returns a key by which the bytes and the file name
 * can be read back, every store yields a new key, and unknown keys give null. The second test
 * stores four images on the images child of a new user, posts the user, and reads each image key
 * back through the user's unique key. It then checks that Util and MDUtil build image URLs for a
 * found referenced entity and return null for one that does not exist.
 */
package org.daltenia.ccapporbaseapps.attachmentmgmt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.context.IOperation;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.AttachmentManagementFactory;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.IAttachmentManagement;
import org.daltenia.ccapporbaseapps.data.TCcumUser;
import org.daltenia.ccapporbaseapps.logic.CLBCcumUser;
import org.daltenia.ccapporbaseapps.logic.LBCcamImages;
import org.daltenia.ccapporbaseapps.logic.LBCcumUser;
import org.junit.BeforeClass;
import org.junit.Test;

public class AttachmentManagementTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    @Test
    public void storeReadAndReadName()
        throws Exception
    {
        IAttachmentManagement am = AttachmentManagementFactory.getAttachmentManagement();
        // The (byte) cast wraps, so the 5000 bytes cycle through all 256 values; for example, i =
        // 200 gives -56.
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        String key = am.storeAttachment("attachment", data, "report.pdf", "comment");
        assertArrayEquals(data, am.readAttachment(key));
        assertEquals("report.pdf", am.readAttachmentName(key));
        // Storing identical content again must give a different key, so storage does not share
        // keys by content.
        assertTrue(!key.equals(am.storeAttachment("attachment", data, "report.pdf", "comment")));
        assertNull(am.readAttachment("unknown"));
        assertNull(am.readAttachmentName("unknown"));
    }

    @Test
    public void imageKeysOfAnEntity()
        throws Exception
    {
        final IAttachmentManagement am = AttachmentManagementFactory.getAttachmentManagement();
        // The bean is built outside the Activity and only posted inside it; the final locals are
        // what the anonymous operation captures.
        final LBCcumUser user = new CLBCcumUser().createNewInstance();
        user.getBean().setId("ida");
        LBCcamImages images = user.createImages();
        images.getBean().setImage(am.storeAttachment("image", new byte[] { 1 }, "i.png", null));
        images.getBean().setImage16(am.storeAttachment("image", new byte[] { 2 }, "i16.png", null));
        images.getBean().setImage32(am.storeAttachment("image", new byte[] { 3 }, "i32.png", null));
        images.getBean().setImage100(am.storeAttachment("image", new byte[] { 4 }, "i100.png", null));
        new Activity().executeOperation(new IOperation()
        {
            public void run()
                throws Exception
            {
                user.post();
            }
        });

        // The unique key exists only after posting; each readImage variant maps it to the
        // attachment key of one image size.
        String entityKey = user.getBean().getUniqueKey();
        assertArrayEquals(new byte[] { 1 }, am.readAttachment(am.readImage(entityKey)));
        assertArrayEquals(new byte[] { 2 }, am.readAttachment(am.readImage16(entityKey)));
        assertArrayEquals(new byte[] { 3 }, am.readAttachment(am.readImage32(entityKey)));
        assertArrayEquals(new byte[] { 4 }, am.readAttachment(am.readImage100(entityKey)));
        // "ccumUser:nobody" has the entity:id form of a unique key but matches no row.
        assertNull(am.readImage16("ccumUser:nobody"));
        // The entity image URL uses the image16 key wrapped in the servlet path and ".ccappor"
        // suffix that WebAppTest shows being served.
        assertEquals("/ccapporservlet/attachment/" + images.getBean().getImage16() + ".ccappor", Util.readImageForEntity(user.getBean()));
        // A property linking to ccumUser through its id lets the URL helpers resolve the
        // referenced user from the id of the given bean or map.
        MDProperty ref = new MDProperty();
        ref.setId("id");
        ref.setLinkedEntity("ccumUser");
        ref.setLinkedProperty("id");
        TCcumUser nobody = new TCcumUser();
        nobody.setId("nobody");
        assertEquals(Util.readImageForEntity(user.getBean()), Util.getImageURLForReferencedEntity(ref, user.getBean()));
        // An id with no posted user gives null, whether it is passed as a bean, as a map or
        // through MDUtil.
        assertNull(Util.getImageURLForReferencedEntity(ref, nobody));
        assertNull(Util.getImageURLForReferencedEntity(ref, java.util.Collections.singletonMap("id", (Object) "nobody")));
        assertNull(MDUtil.getImageURLForrReferencedEntityBean(ref, nobody));
    }
}
