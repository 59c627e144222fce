/*
 * Checks that uploaded content is stored as attachments and served over HTTP. The setup starts the
 * test environment and then makes the zztest entity's comment property an attachment property in
 * the metadata. The test uploads a PNG to a user's image32 binding and a text document to the
 * comment binding through their upload URLs, and saves each detail. It reads the stored keys back
 * through the logic beans and compares them with the attachment management and the binding
 * attributes. Last, it starts an embedded Jetty server on a free port and expects both URLs to
 * return the stored bytes.
 */
package org.daltenia.ccappor.rt.ui;

import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.currentDetail;
import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.openGrid;
import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.imageio.ImageIO;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.AttachmentManagementFactory;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.IAttachmentManagement;
import org.daltenia.ccapporbaseapps.data.TZztest;
import org.daltenia.ccapporbaseapps.logic.CLBCcumUser;
import org.daltenia.ccapporbaseapps.logic.CLBZztest;
import org.daltenia.ccapporbaseapps.logic.LBCcumUser;
import org.daltenia.jsfserver.bufferedcontent.UploadContentMgr;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;
import org.junit.Test;

public class UploadTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        // no base-app entity has an attachment property: the test entity's comment becomes one
        MDUtil.getProperty(MDUtil.getEntity(MDUtil.getApplication(), "zztest"), "comment").setDataType("attachment");
    }

    /**
     * Opens the entity's grid, presses New and returns the detail that the grid then shows, so
     * each call starts a new, unsaved record.
     */
    static DetailBean newDetail(String entityId)
    {
        GridBean grid = openGrid(entityId);
        grid.onNew(null);
        return currentDetail(grid);
    }

    @Test
    public void imageAndAttachmentAreUploadedStoredAndServed()
        throws Exception
    {
        IAttachmentManagement am = AttachmentManagementFactory.getAttachmentManagement();
        DetailBean user = newDetail("ccumUser");
        user.getPabs().get("id").setAttributeValue("text", "ann");
        // The images extension aspect is created first so that its property bindings, image32
        // among them, can be fetched in the next step.
        user.getExtensionAspectInfos().get("images").onCreate(null);
        DetailBean.IMAGEPropertyAdapterBinding image32 = (DetailBean.IMAGEPropertyAdapterBinding) user.getExtensionAspects().get("images").getPabs().get("image32");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 64x16 RGB image is encoded as PNG; the 32x32 size asserted after saving shows
        // that the stored image is the resized one and not the uploaded bytes.
        ImageIO.write(new BufferedImage(64, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        String uploadURL = image32.getUploadURL();
        // The name is passed with a folder path, "c:/pics/face.png", but only "face.png" is
        // expected later as the attachment name.
        assertTrue(UploadContentMgr.upload(uploadURL, "c:/pics/face.png", png.toByteArray()));
        user.onSave(null);
        // the closed page's upload contents are gone
        assertFalse(UploadContentMgr.upload(uploadURL, "face.png", png.toByteArray()));
        // The key is read from the persisted user, so it is the value that onSave wrote, and the
        // binding's image URL has the form /ccapporservlet/attachment/<key>.ccappor.
        String imageKey = ((LBCcumUser) read(new CLBCcumUser(), "ann")).getImages().getBean().getImage32();
        assertEquals("/ccapporservlet/attachment/" + imageKey + ".ccappor", image32.getAttributeValue("image"));
        assertEquals("face.png", am.readAttachmentName(imageKey));
        byte[] image = am.readAttachment(imageKey);
        BufferedImage resized = ImageIO.read(new ByteArrayInputStream(image));
        assertEquals("32x32", resized.getWidth() + "x" + resized.getHeight());

        DetailBean test = newDetail("zztest");
        test.getPabs().get("id").setAttributeValue("text", "t1");
        DetailBean.ATTACHMENTPropertyAdapterBinding comment = (DetailBean.ATTACHMENTPropertyAdapterBinding) test.getPabs().get("comment");
        // Before any upload the filename attribute shows the placeholder text, not an empty value.
        assertEquals("<No data>", comment.getAttributeValue("filename"));
        byte[] doc = "some document".getBytes("UTF-8");
        // As with the image, the folder part of "docs/doc.txt" is dropped and "doc.txt" is
        // expected as the file name.
        assertTrue(UploadContentMgr.upload(comment.getUploadURL(), "docs/doc.txt", doc));
        test.onSave(null);
        String docKey = ((TZztest) read(new CLBZztest(), "t1").getBean()).getComment();
        assertEquals("/ccapporservlet/attachment/" + docKey + ".ccappor", comment.getAttributeValue("url"));
        assertEquals("doc.txt", comment.getAttributeValue("filename"));

        // served by the servlet of the web application
        Server server = new Server(new InetSocketAddress("localhost", 0));
        // The web root comes from the ccappor.webroot system property and defaults to
        // src/main/webapp; CcapporToolTest changes this property for a while and restores it.
        WebAppContext context = new WebAppContext(System.getProperty("ccappor.webroot", "src/main/webapp"), "/");
        // With parent loader priority, classes are loaded from the test's class loader before the
        // web application's own, so the servlet runs on the same loaded classes as the test.
        context.setParentLoaderPriority(true);
        server.setHandler(context);
        server.start();
        try
        {
            // The server was bound to port 0, so the port the system chose is read back from the
            // first connector.
            String base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            // The served bytes must equal the stored, resized image, not the PNG that was
            // uploaded.
            assertArrayEquals(image, get(base + image32.getAttributeValue("image")));
            assertArrayEquals(doc, get(base + comment.getAttributeValue("url")));
        }
        finally
        {
            // Stopping in finally releases the port and server threads even when an assertion
            // fails.
            server.stop();
        }
    }

    /**
     * Reads the whole response body; try-with-resources closes the stream even if reading throws.
     */
    static byte[] get(String url)
        throws Exception
    {
        try (InputStream in = new URL(url).openStream())
        {
            return in.readAllBytes();
        }
    }
}
