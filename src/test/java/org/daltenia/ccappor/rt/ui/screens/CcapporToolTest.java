/*
 * Checks the tool UI that manages a project's application metadata and generated code; every
 * project is created under the folder returned by TestEnv.start. openTool fetches the tool bean
 * from a Tools dispatcher and prepares it for a project, and prepare creates or loads that
 * project's metadata. The tests cover creating and saving metadata, injecting the tool's project
 * files into a project, one-step generation with compile and reload, and opening the project's
 * test page. The injection test sets the ccappor.webroot system property and restores it in a
 * finally block, because UploadTest reads the same property.
 */
package org.daltenia.ccappor.rt.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.metadata.MDApplication;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.editor.Tools;
import org.daltenia.editor.tools.ProjectInfo;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.util.file.FileManager;
import org.daltenia.workplace.IWorkpage;
import org.junit.BeforeClass;
import org.junit.Test;

public class CcapporToolTest
{
    /**
     * Root folder of the test environment, set once before the tests and used as the parent of
     * every created project.
     */
    static File s_dir;

    @BeforeClass
    public static void start()
        throws Exception
    {
        s_dir = TestEnv.start();
    }

    /**
     * prepare runs on every open, and null is allowed for no project; reopening a project
     * therefore reads its metadata file from disk again.
     */
    static CcapporToolUI openTool(Tools tools, ProjectInfo project)
    {
        CcapporToolUI result = (CcapporToolUI) tools.getDispatchedBean(CcapporToolUI.class);
        result.prepare(project);
        return result;
    }

    @Test
    public void prepareCreatesAndLoadsTheMetadataAndSaveWritesIt()
    {
        // No metadata is passed, so prepare has to create it: the id is taken from the project
        // name, there is one package named "generation", and the base apps are included.
        ProjectInfo project = GenerateApplicationTest.createProject(s_dir, "crm", null);
        CcapporToolUI tool = openTool(new Tools(), project);
        MDApplication application = tool.getMetaDataUI().getMDApplication();
        assertEquals("crm", application.getId());
        assertEquals("generation", application.getPackages().get(0).getId());
        assertEquals(Arrays.asList("eclntccapporbaseapps"), application.getIncludedApplications());
        assertSame(application, tool.getMetaDataUI().getBeanUI().getRootBean());

        MDEntity entity = new MDEntity();
        entity.setId("customer");
        application.getEntities().add(entity);
        // Save writes the changed metadata into the project so that the reopened tool can load it.
        tool.getMetaDataUI().onSave(null);
        // an existing metadata file is loaded, not replaced
        CcapporToolUI reopened = openTool(new Tools(), project);
        assertEquals("customer", reopened.getMetaDataUI().getMDApplication().getEntities().get(0).getId());
    }

    @Test
    public void injectProjectCopiesAndAdaptsTheProjectFiles()
    {
        // Injection sources sit under the web root in tools/ccappor/projectinjection/; both pages
        // are written with the #{t.…} prefix, but afterwards only start.jsp is expected to use
        // #{d.StartUI} while dynfilter.jsp stays unchanged.
        String webRoot = s_dir + "/webroot";
        String injection = webRoot + "/tools/ccappor/projectinjection/";
        FileManager.writeUTF8File(injection + "webcontent/ccapporpages/start.jsp", "<t:row value=\"#{t.StartUI}\"/>", true);
        FileManager.writeUTF8File(injection + "webcontent/ccapporpages/dynfilter.jsp", "<t:row value=\"#{t.DynFilterUI}\"/>", true);
        ProjectInfo project = GenerateApplicationTest.createProject(s_dir, "injected", null);
        new File(project.getJavasourcedirectory()).mkdirs();
        new File(project.getWebcontentdirectory()).mkdirs();
        // The .classpath already lists hibernate3.jar, and the check after injection expects it to
        // appear only once.
        String classPath = "<classpath>\n  <classpathentry kind=\"lib\" path=\"webcontent/WEB-INF/lib/hibernate3.jar\"/>\n</classpath>";
        FileManager.writeUTF8File(project.getProjectdirectory() + ".classpath", classPath, true);
        // A project named daltenia_tool_ccappor counts as a development project: injection is
        // refused with a status message and no webcontent folder is created for it.
        ProjectInfo development = GenerateApplicationTest.createProject(s_dir, "daltenia_tool_ccappor", null);
        // setProperty returns the old value, which is null when none was set; the finally block
        // puts it back, or sets the default src/main/webapp, so later tests in the same JVM find a
        // usable web root.
        String oldWebRoot = System.setProperty("ccappor.webroot", webRoot);
        try
        {
            openTool(new Tools(), development).onInjectProject(null);
            assertEquals("Injection not allowed in Development Projects!", Statusbar.getLastMessage());
            assertFalse(new File(development.getProjectdirectory() + "webcontent").exists());

            openTool(new Tools(), project).onInjectProject(null);
        }
        finally
        {
            System.setProperty("ccappor.webroot", oldWebRoot == null ? "src/main/webapp" : oldWebRoot);
        }
        String pages = project.getWebcontentdirectory() + "ccapporpages/";
        assertEquals("<t:row value=\"#{d.StartUI}\"/>", FileManager.readUTF8File(pages + "start.jsp", true));
        assertEquals("<t:row value=\"#{t.DynFilterUI}\"/>", FileManager.readUTF8File(pages + "dynfilter.jsp", true));
        String newClassPath = FileManager.readUTF8File(project.getProjectdirectory() + ".classpath", true);
        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one is
        // the number of occurrences; 1 means the jar was not added a second time.
        assertEquals(1, newClassPath.split("hibernate3.jar", -1).length - 1);
        assertTrue(newClassPath.contains("<classpathentry kind=\"lib\" path=\"webcontent/WEB-INF/lib/eclntccappor.jar\"/>"));
        // Injection also writes metadata to the project, with the project name as the application
        // id.
        assertTrue(FileManager.readUTF8File(project.getProjectdirectory() + "src_webinf/ccappor.metadata.xml", true).contains("<id>injected</id>"));
    }

    @Test
    public void generateApplicationOneStepGeneratesCompilesAndReloads()
        throws Exception
    {
        Tools tools = new Tools();
        // Without a project, reload and one-step generation both stop with a status message, and
        // no reload is counted.
        CcapporToolUI tool = openTool(tools, null);
        tool.onReloadApplication(null);
        assertEquals("Please select project first.", Statusbar.getLastMessage());
        assertEquals(0, tools.getReloadCount());
        tool.onGenerateApplicationOneStep(null);
        assertEquals("No project selected. Please open a project.", Statusbar.getLastMessage());

        ProjectInfo project = GenerateApplicationTest.createProject(s_dir, "onestep", GenerateApplicationTest.METADATA);
        // The jars the generated classes compile against must be in place before generation runs.
        GenerateApplicationTest.provideLibraries(project);
        tool.prepare(project);
        tool.onGenerateApplicationOneStep(null);
        // Data classes compile into WEB-INF/classes and logic classes into eclnthotdeploy/classes;
        // one step then counts exactly one reload and one refresh.
        assertTrue(new File(project.getWebcontentdirectory() + "WEB-INF/classes/gen/data/TShopOrder.class").isFile());
        assertTrue(new File(project.getWebcontentdirectory() + "eclnthotdeploy/classes/gen/logic/CLBShopItem.class").isFile());
        assertEquals(1, tools.getReloadCount());
        assertEquals(1, tools.getRefreshCount());
        assertEquals("Reload was executed.", Statusbar.getLastMessage());
    }

    @Test
    public void startTestOpensTheTestPageOfTheProject()
    {
        Tools tools = new Tools();
        CcapporToolUI tool = openTool(tools, GenerateApplicationTest.createProject(s_dir, "shop", null));
        tool.onStartTest(null);
        IWorkpage workpage = tools.getWorkpageContainer().getWorkpageForId("ccapportest");
        CcapporTestUI testUI = (CcapporTestUI) workpage.getDispatcher().get("CcapporTestUI");
        // The URL is built from the web host and port localhost:8080, the context root shop and
        // the start page, plus a datestamp parameter; the message argument shows the actual URL if
        // the check fails.
        assertTrue(testUI.getPageURL(), testUI.getPageURL().startsWith("http://localhost:8080/shop/faces/ccapporpages/start.jsp?datestamp="));

        // a second start refreshes the open test page
        tool.prepare(null);
        // Even after prepare(null), the second start reuses the workpage with id ccapportest:
        // there is still one workpage, it is current, and its page URL is reset to null.
        tool.onStartTest(null);
        assertEquals(1, tools.getWorkpageContainer().getWorkpages().size());
        assertSame(workpage, tools.getWorkpageContainer().getCurrentWorkpage());
        assertEquals(null, testUI.getPageURL());
    }
}
