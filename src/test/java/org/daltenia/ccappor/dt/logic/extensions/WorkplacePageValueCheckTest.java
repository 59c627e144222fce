/*
 * Checks the value list that the workplace-page property check offers: one entry per entity grid,
 * then the JSP pages found under the configured web root, each entry having its text equal to its
 * value. The test builds a small web root in the temp folder holding one JSP and one CSS file and
 * points the property at it. It then collects the ids from getValidValues.
 */
package org.daltenia.ccappor.dt.logic.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.util.ValueText;
import org.junit.BeforeClass;
import org.junit.Test;

public class WorkplacePageValueCheckTest
{
    static File s_dir;

    @BeforeClass
    public static void start()
        throws Exception
    {
        s_dir = TestEnv.start();
    }

    @Test
    public void listsEntityGridsAndWebPages()
        throws Exception
    {
        File webroot = new File(s_dir, "web");
        new File(webroot, "pages").mkdirs();
        Files.write(new File(webroot, "pages/start.jsp").toPath(), new byte[0]);
        Files.write(new File(webroot, "pages/style.css").toPath(), new byte[0]);
        // The property is set after TestEnv.start, so the test depends on getValidValues reading
        // the web root when it is called.
        System.setProperty("ccappor.webroot", webroot.getPath());

        List<String> ids = new ArrayList<String>();
        for (ValueText vt : new PropertyValueCheckWorkplacePage().getValidValues(null, null, null))
        {
            assertEquals(vt.getValue(), vt.getText());
            ids.add((String) vt.getValue());
        }
        assertTrue(ids.contains("/ccappor/ENTITYGRID/ccumUser"));
        // The page entry comes after all grid entries. The size check below then shows that
        // style.css is not offered: with N entities the list holds N grids plus start.jsp, so N +
        // 1 ids.
        assertEquals("/pages/start.jsp", ids.get(ids.size() - 1));
        assertEquals(MDUtil.getApplication().getEntities().size() + 1, ids.size());
    }
}
