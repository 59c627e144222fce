package org.daltenia.ccappor;

import java.io.File;
import java.nio.file.Files;

import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.ui.servlet.CcapporServlet;

/**
 * Test set-up shared by all tests: each test class runs in its own JVM (see pom.xml).
 */
public class TestEnv
{
    /**
     * Points the temp folder (database) and the stream store at a new folder and runs the start-up
     * as the servlet container would. Returns the folder.
     */
    public static File start()
        throws Exception
    {
        File dir = Files.createTempDirectory("ccappor").toFile();
        // Both properties are set before init below, so the start-up picks up the new temp folder
        // and stream store.
        System.setProperty("ccappor.tempdir", dir.getPath() + "/");
        System.setProperty("ccappor.streamstore", dir.getPath() + "/streamstore/");
        new CcapporServlet().init();
        return dir;
    }

    /**
     * Posts the logic bean in an activity of its own, as the detail page does.
     */
    public static void post(ILogicBean<?, ?> lb)
        throws Exception
    {
        // The post runs as one operation of a fresh activity, so it commits on its own; each call
        // gets its own activity.
        new Activity().executeOperation(() -> lb.post());
    }
}
