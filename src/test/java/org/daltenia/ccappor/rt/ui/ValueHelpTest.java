/*
 * Checks value help on detail properties. The setup posts two roles, admin and clerk. One test
 * adds a role row to a user's roles sub grid, opens value help on roleId and drives the
 * selection-grid popup: choosing a row writes the id into the bean, the binding and the form's add
 * references, and closes the popup. The other test opens value help on a property with a value
 * check and picks an entry from the id/text list.
 */
package org.daltenia.ccappor.rt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccapporbaseapps.data.TCcnaRoleInfo;
import org.daltenia.ccapporbaseapps.data.TCcumUserRole;
import org.daltenia.ccapporbaseapps.logic.LBCcumRole;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.Workpage;
import org.daltenia.workplace.WorkpageByPageBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class ValueHelpTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        for (String id : new String[] { "admin", "clerk" })
        {
            LBCcumRole role = new LBCcumRole();
            role.getBean().setId(id);
            // Each role is posted in its own Activity operation; the selection grid is later
            // expected to list exactly these two ids, in this order.
            new Activity().executeOperation(role::post);
        }
    }

    /**
     * Opens the grid page of the entity as a workpage, presses New and returns the new detail.
     */
    static DetailBean newDetail(String entityId, String beanName)
    {
        // A new dispatcher serves as the session, so each call starts with its own workpage
        // container.
        IWorkpageDispatcher session = new DefaultDispatcher();
        Workpage wp = new Workpage(session, "/ccappor/ENTITYGRID/" + entityId, "grid", entityId, null, true);
        session.getWorkpageContainer().addWorkpage(wp);
        ((GridBean) wp.getDispatcher().getDispatchedBean(beanName)).onNew(null);
        // After New, the container's current workpage is the detail page, and its page bean stack
        // has the new detail on top.
        WorkpageByPageBean detailPage = (WorkpageByPageBean) session.getWorkpageContainer().getCurrentWorkpage();
        return (DetailBean) ((PageBeanStackUI) detailPage.getPageBean()).getCurrentPageBean();
    }

    @Test
    public void linkedPropertyIsChosenInSelectionGridPopup()
    {
        DetailBean user = newDetail("ccumUser", "ENTITYGRIDCcumUser");
        EditGridBean roles = user.getSubAspects().get("roles");
        // New adds a row to the roles edit grid and selects it; the detail of that row is the role
        // assignment edited below.
        roles.onNew(null);
        DetailBean role = roles.getGrid().getSelectedItem().getDetail();

        // The value help event opens a modeless popup showing the selection grid of the linked
        // entity ccumRole.
        role.getPabs().get("roleId").onAction(new BaseActionEventValueHelp());
        ModelessPopup popup = ModelessPopup.getLastOpened();
        assertTrue(popup.isOpen());
        assertEquals("/ccappor/ENTITYSELECTIONGRID/ccumRole", popup.getPage());
        // The selection grid bean is looked up by name in the role detail's owning dispatcher, the
        // same one that serves the popup page.
        GridBean selection = (GridBean) role.getOwningDispatcher().getDispatchedBean("ENTITYSELECTIONGRIDCcumRole");
        assertTrue(selection.isSingleClickExecute() && !selection.isEditable());
        List<Object> ids = new ArrayList<Object>();
        for (GridBean.EntityItem item : selection.getGrid().getItems())
            ids.add(item.getValues()[0]);
        assertEquals(List.of("admin", "clerk"), ids);

        // Executing the second row, clerk, makes the choice and closes the popup.
        selection.getGrid().getItems().get(1).onRowExecute();
        assertEquals("clerk", ((TCcumUserRole) role.getBean()).getRoleId());
        assertEquals("clerk", role.getPabs().get("roleId").getAttributeValue("text"));
        // The form records the reference added by the choice as a name/value pair, expected to
        // read "id=clerk".
        FormBean.PropertyValue addReference = ((FormBean) role.getFormBean()).getValidValuesRequestResultAddReferences().get(0);
        assertEquals("id=clerk", addReference.getName() + "=" + addReference.getValue());
        assertFalse(popup.isOpen());
    }

    @Test
    public void valueCheckPropertyOffersIdTextList()
    {
        DetailBean roleInfo = newDetail("ccnaRoleInfo", "ENTITYGRIDCcnaRoleInfo");
        roleInfo.getPabs().get("pageAfterLogon").onAction(new BaseActionEventValueHelp());
        IdTextSelection selection = IdTextSelection.getLastInstance();
        List<String> ids = new ArrayList<String>();
        for (String[] line : selection.getLines())
            ids.add(line[0]);
        assertTrue(ids.contains("/ccappor/ENTITYGRID/ccumUser"));

        // Selecting an id from the list writes it straight into the bean property.
        selection.select("/ccappor/ENTITYGRID/ccumUser");
        assertEquals("/ccappor/ENTITYGRID/ccumUser", ((TCcnaRoleInfo) roleInfo.getBean()).getPageAfterLogon());
    }
}
