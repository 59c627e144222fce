/*
 * Checks generation and compilation of application classes from metadata through the tool UI, and
 * provides the project helpers that CcapporToolTest also uses. METADATA describes a shop
 * application with two entities: shopOrder, keyed by orderId alone, and shopItem, keyed by orderId
 * and pos, which the order links to as its items sub aspect. createProject lays out a project
 * folder and can write the metadata into it; provideLibraries supplies the jars that the generated
 * code compiles against. One test checks the generated sources, texts and configuration, and the
 * other checks the compiled output folders and how errors are reported.
 */
package org.daltenia.ccappor.rt.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.editor.Tools;
import org.daltenia.editor.tools.ProjectInfo;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.util.file.FileManager;
import org.junit.BeforeClass;
import org.junit.Test;

public class GenerateApplicationTest
{
    static final String METADATA = "<mdApplication><id>shop</id><dispatcherId>d</dispatcherId><packages><id>generation</id></packages>"
            + "<entities><id>shopOrder</id><package>gen.data</package><daoPackage>gen.data</daoPackage><logicPackage>gen.logic</logicPackage>"
            + "<uiPackage>gen.ui</uiPackage><text>Orders</text><withLiteralManagement>true</withLiteralManagement>"
            + "<properties><id>orderId</id><key>true</key><text>Order</text><dataType>String</dataType><length>20</length></properties>"
            + "<properties><id>amount</id><text>Amount</text><dataType>BigDecimal</dataType></properties>"
            + "<subAspects><id>items</id><entity>shopItem</entity><text>Items</text><indexProperty>pos</indexProperty></subAspects></entities>"
            + "<entities><id>shopItem</id><package>gen.data</package><daoPackage>gen.data</daoPackage><logicPackage>gen.logic</logicPackage>"
            + "<uiPackage>gen.ui</uiPackage><text>Items</text>"
            + "<properties><id>orderId</id><key>true</key><text>Order</text><dataType>String</dataType><length>20</length></properties>"
            + "<properties><id>pos</id><key>true</key><text>Position</text><dataType>int</dataType></properties>"
            + "<properties><id>article</id><text>Article</text><dataType>String</dataType><length>50</length></properties></entities>"
            + "<includedApplications>eclntccapporbaseapps</includedApplications></mdApplication>";

    /**
     * Root folder of the test environment, set once before the tests.
     */
    static File s_dir;

    @BeforeClass
    public static void start()
        throws Exception
    {
        s_dir = TestEnv.start();
    }

    /**
     * A project as the IDE host names it: folders end with "/", the metadata is in src_webinf/.
     */
    static ProjectInfo createProject(File dir, String name, String metadata)
    {
        // Backslashes become slashes so paths look the same on every platform; the project and
        // webcontent folders end with "/", but the java source folder is set without it.
        String projectDir = dir.getAbsolutePath().replace('\\', '/') + "/" + name + "/";
        ProjectInfo result = new ProjectInfo();
        result.setName(name);
        result.setProjectdirectory(projectDir);
        result.setWebcontentdirectory(projectDir + "webcontent/");
        result.setWebcontentdeployfromdirectory(projectDir + "webcontent/");
        result.setJavasourcedirectory(projectDir + "src");
        // Host, port and context root are what the tool's test page URL is built from.
        result.setWebhostport("localhost:8080");
        result.setWebcontextroot(name);
        if (metadata != null)
            FileManager.writeUTF8File(projectDir + "src_webinf/ccappor.metadata.xml", metadata, true);
        return result;
    }

    /**
     * Puts what the generated classes compile against into WEB-INF/lib: the persistence and
     * Hibernate jars, and the framework's own classes as a jar.
     */
    static void provideLibraries(ProjectInfo project)
        throws Exception
    {
        File lib = new File(project.getWebcontentdirectory() + "WEB-INF/lib");
        lib.mkdirs();
        // Each class's code source location is copied under the class's simple name, giving
        // Entity.jar and Session.jar.
        for (Class<?> c : new Class<?>[] { javax.persistence.Entity.class, org.hibernate.Session.class })
            Files.copy(Paths.get(c.getProtectionDomain().getCodeSource().getLocation().toURI()), new File(lib, c.getSimpleName() + ".jar").toPath());
        // The framework classes are packed from the location CcapporToolUI was loaded from, walked
        // as a folder tree; only regular files become jar entries.
        Path classes = Paths.get(CcapporToolUI.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(lib, "eclntccappor.jar")));
                Stream<Path> files = Files.walk(classes))
        {
            for (Iterator<Path> i = files.filter(Files::isRegularFile).iterator(); i.hasNext();)
            {
                Path file = i.next();
                // Entry names are made relative to the class root and use "/", as jar entry names
                // require.
                jar.putNextEntry(new JarEntry(classes.relativize(file).toString().replace('\\', '/')));
                // Copies the file's bytes into the current entry; the next putNextEntry closes
                // this entry.
                Files.copy(file, jar);
            }
        }
    }

    /**
     * Reads a file relative to the project folder; a missing file is expected to give null, as the
     * check for TShopOrderPK shows.
     */
    static String read(ProjectInfo project, String fileName)
    {
        return FileManager.readUTF8File(project.getProjectdirectory() + fileName, false);
    }

    @Test
    public void createApplicationClassesWritesClassesTextsAndConfiguration()
    {
        CcapporToolUI tool = (CcapporToolUI) new Tools().getDispatchedBean(CcapporToolUI.class);
        // Without a prepared project, generation stops with a status message.
        tool.onCreateApplicationClasses(null);
        assertEquals("No project selected. Please open a project.", Statusbar.getLastMessage());

        ProjectInfo project = createProject(s_dir, "shop", METADATA);
        tool.prepare(project);
        tool.onCreateApplicationClasses(null);
        assertTrue(read(project, "src_webinf/gen/data/TShopOrder.java").contains("public class TShopOrder"));
        assertTrue(read(project, "src_webinf/gen/data/TShopItem.java").contains("@IdClass(TShopItemPK.class)"));
        assertTrue(read(project, "src_webinf/gen/data/TShopItemPK.java").contains("public TShopItemPK"));
        assertEquals(null, read(project, "src_webinf/gen/data/TShopOrderPK.java"));
        assertTrue(read(project, "src_webinf/gen/data/DAOShopItem.java").contains("TShopItemPK"));
        assertTrue(read(project, "src/gen/logic/LBShopOrder.java").contains("LogicBeanList<LBShopItem> m_items"));
        assertTrue(read(project, "src/gen/logic/LBShopOrder.java").contains("getLiteralText()"));
        assertTrue(read(project, "src/gen/logic/CLBShopItem.java").contains("class CLBShopItem"));
        String texts = read(project, "src/gen/ui/resources/entity_shopOrder.properties");
        // The texts file holds property, sub aspect and literal texts, the last coming from
        // literal management.
        assertTrue(texts.contains("prop_orderId=Order") && texts.contains("sub_items=Items") && texts.contains("sub_literals=Texts"));
        assertTrue(read(project, "webcontent/eclntjsfserver/config/resources.ccappor.xml").contains(
                "<resource name=\"entity_shopItem\" package=\"gen.ui.resources\"/>"));
        String cfg = read(project, "src_webinf/ccappor.hibernate.cfg.xml");
        // The Hibernate configuration maps the generated classes and uses a file-based HSQLDB URL.
        assertTrue(cfg.contains("<mapping class=\"gen.data.TShopItem\"/>") && cfg.contains(">jdbc:hsqldb:file:ccappordata/DATA<"));
    }

    @Test
    public void compileApplicationClassesCompilesIntoTheClassFolders()
        throws Exception
    {
        ProjectInfo project = createProject(s_dir, "compiled", METADATA);
        provideLibraries(project);
        CcapporToolUI tool = (CcapporToolUI) new Tools().getDispatchedBean(CcapporToolUI.class);
        tool.prepare(project);
        tool.onCreateApplicationClasses(null);
        tool.onCompileApplicationClasses(null);
        // Data and DAO classes go to WEB-INF/classes; logic and UI classes, along with the
        // resource properties, go to eclnthotdeploy/classes.
        assertTrue(new File(project.getWebcontentdirectory() + "WEB-INF/classes/gen/data/TShopItemPK.class").isFile());
        assertTrue(new File(project.getWebcontentdirectory() + "WEB-INF/classes/gen/data/DAOShopOrder.class").isFile());
        assertTrue(new File(project.getWebcontentdirectory() + "eclnthotdeploy/classes/gen/logic/LBShopOrder.class").isFile());
        assertTrue(new File(project.getWebcontentdirectory() + "eclnthotdeploy/classes/gen/ui/resources/entity_shopOrder.properties").isFile());

        // a compile error is reported
        FileManager.writeUTF8File(project.getProjectdirectory() + "broken/gen/Broken.java", "package gen; class Broken { Unknown u; }", true);
        FileManager.writeUTF8File(project.getProjectdirectory() + "broken/gen/texts.properties", "a=b", true);
        ArrayList<String> classPath = new ArrayList<String>();
        // With an empty class path the broken source fails to compile, the result is "Error", and
        // the properties file of that source tree is not copied to the output.
        assertEquals("Error", ToolLogic.compileGeneratedClasses(classPath, project.getProjectdirectory() + "broken/", s_dir + "/brokenout/"));
        assertFalse(new File(s_dir + "/brokenout/gen/texts.properties").exists());
        // A broken source placed in src_webinf makes the tool's compile fail and report an error
        // status.
        FileManager.writeUTF8File(project.getProjectdirectory() + "src_webinf/gen/Broken.java", "package gen; class Broken { Unknown u; }", true);
        tool.onCompileApplicationClasses(null);
        assertEquals(Statusbar.TYPE_ERROR, Statusbar.getLastType());
    }
}
