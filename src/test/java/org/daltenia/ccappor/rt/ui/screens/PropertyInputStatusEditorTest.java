/*
 * Checks that the property input status editor of an entity opens by status and by role, saves the
 * value typed into its grid, and that the saved matrices change the display type a logic bean
 * reports for a property. The setup posts two zzstatus rows, two zztest rows with matching ids, a
 * role "clerk" and a user "anna" who holds it. The test then reads the display type of "comment"
 * as anna before and after both saves: editable on "open" at first, afterwards disabled on "open"
 * and mandatory on "closed".
 */
package org.daltenia.ccappor.rt.ui.screens;

import static org.daltenia.ccappor.TestEnv.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.SessionInformation;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccapporbaseapps.logic.CLBCcumUser;
import org.daltenia.ccapporbaseapps.logic.CLBZzstatus;
import org.daltenia.ccapporbaseapps.logic.CLBZztest;
import org.daltenia.ccapporbaseapps.logic.LBCcumRole;
import org.daltenia.ccapporbaseapps.logic.LBCcumUser;
import org.daltenia.ccapporbaseapps.logic.LBZzstatus;
import org.daltenia.ccapporbaseapps.logic.LBZztest;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.junit.BeforeClass;
import org.junit.Test;

public class PropertyInputStatusEditorTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        // Each status gets both a zzstatus row and a zztest row whose id equals the status, so
        // displayTypeOfComment can read the test row by the status name.
        for (String status : new String[] { "open", "closed" })
        {
            LBZzstatus lb = new CLBZzstatus().createNewInstance();
            lb.getBean().setStatus(status);
            lb.setLiteralText(status);
            post(lb);
            LBZztest test = new CLBZztest().createNewInstance();
            test.getBean().setId(status);
            test.getBean().setStatus(status);
            post(test);
        }
        // "clerk" is the only category the by-role matrix is later expected to list.
        LBCcumRole role = new LBCcumRole();
        role.getBean().setId("clerk");
        post(role);
        LBCcumUser user = new CLBCcumUser().createNewInstance();
        user.getBean().setId("anna");
        user.getBean().setPassword("pw");
        // The role is attached to anna through a child row of the user bean, so reads made as anna
        // fall under the "clerk" column of the by-role matrix.
        user.createRoles().getBean().setRoleId("clerk");
        post(user);
    }

    @Test
    public void matricesByStatusAndByRoleAreSavedAndUsed()
        throws Exception
    {
        // ccumUser comes first because it has no status property; opening the by-status editor for
        // it must throw an Error with that exact message instead of opening a page.
        ScreenConfigurationUI sc = (ScreenConfigurationUI) new DefaultDispatcher().getDispatchedBean(ScreenConfigurationUI.class);
        sc.setEntity("ccumUser");
        try
        {
            sc.onOpenPropertyInputStatusEditorByStatus(null);
            fail("entity without status property accepted");
        }
        catch (Error expected)
        {
            assertEquals("The entity does not provide a status property: ccumUser", expected.getMessage());
        }

        sc.setEntity("zztest");
        // Baseline before any matrix is saved: the comment property is editable on the "open" row.
        assertEquals(ILogicBean.PDT_EDIT, displayTypeOfComment("open"));
        sc.onOpenPropertyInputStatusEditorByStatus(null);
        // The workpage id is "STATUSEDITORBYSTATUS_" followed by the entity name, and its
        // dispatcher holds both the shared matrix bean and the by-status bean that saves it.
        IWorkpageDispatcher page = sc.getWorkpageContainer().getWorkpageForId("STATUSEDITORBYSTATUS_zztest").getDispatcher();
        PropertyInputStatusEditorUI matrix = (PropertyInputStatusEditorUI) page.get("PropertyInputStatusEditorUI");
        // The first three rows must be comment, status and fct_onCCSave in that order, so row 0 is
        // the comment property in what follows.
        assertEquals(Arrays.asList("comment", "status", "fct_onCCSave"), matrix.m_properties.subList(0, 3));
        // Only membership of the categories is asserted, not their order.
        assertTrue(matrix.m_categories.containsAll(Arrays.asList("open", "closed")));
        // Because the column order is not fixed, the "open" column is located through
        // m_categories.indexOf before "d" is written into row 0.
        matrix.getGrid().getItems().get(0).getAbs()[matrix.m_categories.indexOf("open")].setAttributeValue("text", "d");
        ((PropertyInputStatusEditorByStatusUI) page.get("PropertyInputStatusEditorByStatusUI")).onSave(null);

        sc.onOpenPropertyInputStatusEditorByRole(null);
        page = sc.getWorkpageContainer().getWorkpageForId("STATUSEDITORBYROLE_zztest").getDispatcher();
        matrix = (PropertyInputStatusEditorUI) page.get("PropertyInputStatusEditorUI");
        // In the by-role editor the categories are exactly the roles, here only "clerk", so the
        // value goes into column 0.
        assertEquals(Arrays.asList("clerk"), matrix.m_categories);
        matrix.getGrid().getItems().get(0).getAbs()[0].setAttributeValue("text", "m");
        ((PropertyInputStatusEditoryByRoleUI) page.get("PropertyInputStatusEditorByRoleUI")).onSave(null);

        // Both saves are in place now, and the two statuses report different display types for the
        // same property.
        assertEquals(ILogicBean.PDT_DISABLED, displayTypeOfComment("open"));
        assertEquals(ILogicBean.PDT_MANDATORY, displayTypeOfComment("closed"));
    }

    /**
     * Reads the zztest row with the given id and asks it for the display type of "comment" in a
     * session for user anna with language "en" and an empty first argument.
     */
    static int displayTypeOfComment(String id)
    {
        return new CLBZztest().read(id).getDisplayTypeForProperty("comment", new SessionInformation("", "anna", "en"));
    }
}
