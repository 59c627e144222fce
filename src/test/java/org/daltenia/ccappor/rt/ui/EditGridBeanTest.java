/*
 * Drives the roles sub aspect of a user detail. Rows are added, deleted, reordered by drop and
 * edited on a pushed detail page, and the test checks that the user's logic sub beans follow the
 * grid and that saving stores the roles. start posts three roles so that role ids typed into rows
 * can refer to existing roles. storedRoles reads user "ann" back and sorts the stored role ids. A
 * second test serializes a page bean stack with a pushed page.
 */
package org.daltenia.ccappor.rt.ui;

import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.currentDetail;
import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.openGrid;
import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.ui.screens.ShowTextUI;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.ccapporbaseapps.data.TCcumUserRole;
import org.daltenia.ccapporbaseapps.logic.CLBCcumUser;
import org.daltenia.ccapporbaseapps.logic.LBCcumRole;
import org.daltenia.ccapporbaseapps.logic.LBCcumUser;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.junit.BeforeClass;
import org.junit.Test;

public class EditGridBeanTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        // Only these three ids exist as roles; the row later given "nobody" refers to none of
        // them.
        for (String id : new String[] { "admin", "clerk", "guest" })
        {
            LBCcumRole role = new LBCcumRole();
            role.getBean().setId(id);
            new Activity().executeOperation(role::post);
        }
    }

    static List<String> roleIds(List<? extends ILogicBean> roles)
    {
        List<String> result = new ArrayList<String>();
        for (ILogicBean role : roles)
            result.add(((TCcumUserRole) role.getBean()).getRoleId());
        return result;
    }

    static List<String> storedRoles()
        throws Exception
    {
        List<String> result = roleIds(((LBCcumUser) read(new CLBCcumUser(), "ann")).getRoles());
        // Sorting with null uses natural order, so the comparison does not depend on the order the
        // roles come back in.
        result.sort(null);
        return result;
    }

    static void newRow(EditGridBean roles, String roleId)
    {
        roles.onNew(null);
        // onNew leaves the new row selected, so the role id is typed into that row's detail.
        roles.getGrid().getSelectedItem().getDetail().getPabs().get("roleId").setAttributeValue("text", roleId);
    }

    @Test
    public void rolesAreEditedInTheSubAspectGridAndSavedWithTheUser()
        throws Exception
    {
        GridBean grid = openGrid("ccumUser");
        grid.onNew(null);
        DetailBean user = currentDetail(grid);
        user.getPabs().get("id").setAttributeValue("text", "ann");
        EditGridBean roles = user.getSubAspects().get("roles");
        assertTrue(roles.getEnabledNew() && roles.getEnabledDelete());
        // The list is fetched once and read again after each grid change; the assertions rely on
        // it reflecting those changes.
        List<? extends ILogicBean> logicRows = user.getLogicBean().getSubBeans("roles");

        // a new row goes after the selected one; the selected row is deleted
        newRow(roles, "admin");
        newRow(roles, "guest");
        // Trace: admin is added, then guest after the selected admin, giving admin, guest.
        // Selecting row 0 puts clerk after admin, giving admin, clerk, guest. Deleting the
        // selected clerk leaves admin, guest.
        roles.getGrid().selectItem(0);
        newRow(roles, "clerk");
        assertEquals(List.of("admin", "clerk", "guest"), roleIds(logicRows));
        roles.onDelete(null);
        assertEquals(List.of("admin", "guest"), roleIds(logicRows));
        assertEquals(2, roles.getGrid().getItems().size());

        // the selected row dropped onto the upper half of the first row moves before it
        EditGridBean.EntityEditItem guest = roles.getGrid().getItems().get(1);
        roles.getGrid().selectItem(guest);
        // guest moves from index 1 to 0, and the logic sub beans are reordered the same way.
        roles.getGrid().getItems().get(0).onRowDrop(new BaseActionEventDrop("", 50, 10, 0, 0, 0, 0));
        assertSame(guest, roles.getGrid().getItems().get(0));
        assertEquals(List.of("guest", "admin"), roleIds(logicRows));

        // a row's detail on the page bean stack: OK checks the row, then pops; Back pops
        guest.onRowExecute();
        DetailBean row = currentDetail(grid);
        assertTrue(row.getBackAvailable() && row != user);
        row.getPabs().get("roleId").setAttributeValue("text", "nobody");
        try
        {
            // "nobody" matches no posted role, so OK throws and the row page stays on top of the
            // stack.
            row.onOK(null);
            fail();
        }
        catch (WrapperError expected)
        {
            assertSame(row, currentDetail(grid));
        }
        row.getPabs().get("roleId").setAttributeValue("text", "clerk");
        row.onOK(null);
        assertSame(user, currentDetail(grid));
        // After the drop and the edit, row 1 is admin; its detail is opened and closed with Back,
        // which pops without checking.
        roles.getGrid().getItems().get(1).onRowExecute();
        currentDetail(grid).onBACK(null);
        assertSame(user, currentDetail(grid));
        assertFalse(user.getBackAvailable());

        user.onSave(null);
        // The guest row was changed to clerk, so the sorted stored ids are admin and clerk.
        assertEquals(List.of("admin", "clerk"), storedRoles());

        // a stored row deleted in the grid is gone once the user is saved again
        grid.onEdit(null);
        // onEdit opens a new detail, so the roles grid must be taken from it; the earlier
        // reference belongs to the previous detail.
        roles = currentDetail(grid).getSubAspects().get("roles");
        roles.getGrid().selectItem(0);
        roles.onDelete(null);
        currentDetail(grid).onSave(null);
        // Of the two stored roles, the deleted one is gone after this save.
        assertEquals(1, storedRoles().size());
    }

    @Test
    public void stackWithAPushedPageIsSerialized()
        throws Exception
    {
        PageBeanStackUI stack = new PageBeanStackUI();
        stack.pushPageBean(new ShowTextUI("Saved."));
        // writeObject throws NotSerializableException if anything reachable from the stack cannot
        // be serialized; the test passes when nothing is thrown.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(stack);
    }
}
