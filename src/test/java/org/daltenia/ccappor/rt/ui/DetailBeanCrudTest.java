/*
 * Drives the user grid and detail page through a workpage container, the way a host does. It
 * covers creating a user, editing with row locking and an unsaved-changes prompt, and deleting
 * with confirmation, checking each step against database reads and grid rows. The class set-up
 * stores role admin and users ann and bob, who both hold it. Each openGrid call uses a new
 * DefaultDispatcher standing for a new session. The tests share one database: one adds carl, and
 * another deletes bob.
 */
package org.daltenia.ccappor.rt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.context.ExceptionLockFailed;
import org.daltenia.ccappor.rt.interfaces.CrudQuery;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.ccapporbaseapps.data.DAOCcumUserRole;
import org.daltenia.ccapporbaseapps.logic.CLBCcumUser;
import org.daltenia.ccapporbaseapps.logic.LBCcumRole;
import org.daltenia.ccapporbaseapps.logic.LBCcumUser;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.workplace.IWorkpageContainer;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.Workpage;
import org.daltenia.workplace.WorkpageByPageBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class DetailBeanCrudTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        LBCcumRole role = new LBCcumRole();
        role.getBean().setId("admin");
        // Each post runs in its own Activity so that it commits before the next one.
        new Activity().executeOperation(role::post);
        for (String id : new String[] { "ann", "bob" })
        {
            LBCcumUser user = new LBCcumUser();
            user.getBean().setId(id);
            user.getBean().setPassword("pw");
            user.createRoles().getBean().setRoleId("admin");
            new Activity().executeOperation(user::post);
        }
    }

    static LBCcumUser read(String id)
        throws Exception
    {
        // The one-element array lets the lambda hand back the read result; it stays null when no
        // user has the id.
        LBCcumUser[] result = new LBCcumUser[1];
        new Activity().executeOperation(() -> result[0] = new CLBCcumUser().read(id));
        return result[0];
    }

    /**
     * The user grid of a new session, opened as a workpage as the host does.
     */
    static GridBean openGrid()
    {
        IWorkpageDispatcher session = new DefaultDispatcher();
        Workpage wp = new Workpage(session, "/ccappor/ENTITYGRID/ccumUser", "grid", "Users", null, true);
        session.getWorkpageContainer().addWorkpage(wp);
        // The grid bean is fetched from the workpage's own dispatcher under the entity-grid bean
        // name.
        return (GridBean) wp.getDispatcher().getDispatchedBean("ENTITYGRIDCcumUser");
    }

    static int rowOf(GridBean grid, String id)
    {
        List<GridBean.EntityItem> items = grid.getGrid().getItems();
        for (int i = 0; i < items.size(); i++)
        {
            // Column 1 of a grid row holds the user id, and column 2 holds the password, as
            // checked after saving below. Returns -1 when no row matches.
            if (id.equals(items.get(i).getValues()[1]))
                return i;
        }
        return -1;
    }

    static DetailBean detailOf(WorkpageByPageBean wp)
    {
        // The detail page is the current page of the workpage's page-bean stack.
        return (DetailBean) ((PageBeanStackUI) wp.getPageBean()).getCurrentPageBean();
    }

    static WorkpageByPageBean edit(GridBean grid, String id)
    {
        // Clears any earlier selection so that onEdit acts on this row only. If id is not in the
        // grid, rowOf gives -1 and that is what gets selected.
        grid.getGrid().deselectCurrentSelection();
        grid.getGrid().selectItem(rowOf(grid, id));
        grid.onEdit(null);
        // onEdit opens the edit page as the container's current workpage, which is returned.
        return (WorkpageByPageBean) grid.getWorkpageContainer().getCurrentWorkpage();
    }

    @Test
    public void newUserIsSavedIntoDatabaseAndGrid()
        throws Exception
    {
        GridBean grid = openGrid();
        IWorkpageContainer container = grid.getWorkpageContainer();
        grid.onNew(null);
        WorkpageByPageBean wp = (WorkpageByPageBean) container.getCurrentWorkpage();
        // A new page's workpage id is "New:" followed by the entity id.
        assertEquals("New:ccumUser", wp.getId());
        DetailBean detail = detailOf(wp);
        assertEquals("/ccappor/DETAILBEAN/ccumUser", detail.getPageName());
        assertTrue(detail.isNew());

        // without the mandatory id: error painted, nothing saved, page stays
        detail.getPabs().get("password").setAttributeValue("text", "secret");
        try
        {
            // With the mandatory id empty, onSave throws WrapperError, paints the id field as an
            // error, and leaves the page open and the database untouched.
            detail.onSave(null);
            fail();
        }
        catch (WrapperError expected)
        {
        }
        assertEquals("rectangle(0,0,100%,100%,#FF000008);error()", detail.getPabs().get("id").getAttributeValue("bgpaint"));
        assertSame(wp, container.getCurrentWorkpage());
        assertEquals(-1, rowOf(grid, "carl"));

        detail.getPabs().get("id").setAttributeValue("text", "carl");
        detail.onSave(null);
        assertEquals("secret", read("carl").getBean().getPassword());
        // After a successful save, the page closes and the new row appears at the top of the grid,
        // selected.
        assertFalse(container.getWorkpages().contains(wp));
        assertEquals(0, rowOf(grid, "carl"));
        assertSame(grid.getGrid().getItems().get(0), grid.getGrid().getSelectedItem());
    }

    @Test
    public void editLocksChangesAndSaves()
        throws Exception
    {
        GridBean grid = openGrid();
        IWorkpageContainer container = grid.getWorkpageContainer();

        grid.getGrid().deselectCurrentSelection();
        Statusbar.clear();
        grid.onEdit(null);
        assertEquals("Please select an item to be edited.", Statusbar.getLastMessage());
        // With nothing selected, onEdit only writes a status-bar message; the grid page remains
        // the sole workpage.
        assertEquals(1, container.getWorkpages().size());

        WorkpageByPageBean wp = edit(grid, "ann");
        // An edit page's workpage id is the row's key.
        assertEquals("ann", wp.getId());
        DetailBean detail = detailOf(wp);
        assertEquals("ann", detail.getPabs().get("id").getAttributeValue("text"));

        // the row is locked for this page: another session cannot edit it
        try
        {
            // A second session trying to edit the same row fails on the lock, which reaches the
            // caller wrapped in WrapperError.
            edit(openGrid(), "ann");
            fail();
        }
        catch (WrapperError expected)
        {
            assertTrue(expected.getCause() instanceof ExceptionLockFailed);
        }

        // closing with unsaved changes asks; NO keeps the page
        detail.getPabs().get("password").setAttributeValue("text", "changed");
        // closeWorkpage returns false when it has to ask first; the answer then decides whether
        // the page closes.
        assertFalse(container.closeWorkpage(wp));
        assertEquals("Unsaved Data", YESNOPopup.getLastInstance().getTitle());
        YESNOPopup.answerNo();
        assertTrue(container.getWorkpages().contains(wp));

        detail.onSave(null);
        assertEquals("changed", read("ann").getBean().getPassword());
        // Saving updates the existing grid row in place, not just the database.
        assertEquals("changed", grid.getGrid().getItems().get(rowOf(grid, "ann")).getValues()[2]);
        assertFalse(container.getWorkpages().contains(wp));

        // the lock went with the page; YES on closing discards the change
        wp = edit(openGrid(), "ann");
        detailOf(wp).getPabs().get("password").setAttributeValue("text", "discarded");
        assertFalse(wp.getDispatcher().getWorkpageContainer().closeWorkpage(wp));
        YESNOPopup.answerYes();
        assertFalse(wp.getDispatcher().getWorkpageContainer().getWorkpages().contains(wp));
        // YES closed the page without saving, so the database keeps the earlier value.
        assertEquals("changed", read("ann").getBean().getPassword());
    }

    @Test
    public void deleteAsksAndRemovesRows()
        throws Exception
    {
        GridBean grid = openGrid();
        WorkpageByPageBean wp = edit(grid, "bob");
        DetailBean detail = detailOf(wp);

        detail.onDelete(null);
        YESNOPopup.answerNo();
        // Answering NO leaves both the database row and the grid row in place.
        assertNotNull(read("bob"));
        assertTrue(rowOf(grid, "bob") >= 0);

        detail.onDelete(null);
        YESNOPopup.answerYes();
        assertNull(read("bob"));
        assertEquals(-1, rowOf(grid, "bob"));
        assertFalse(grid.getWorkpageContainer().getWorkpages().contains(wp));
        Object[] roles = new Object[1];
        // Deleting a user also removes the user-role rows whose id is the user's id.
        new Activity().executeOperation(() -> roles[0] = new DAOCcumUserRole().query(new CrudQuery("id=:p0", List.of("bob"))));
        assertEquals(0, ((List) roles[0]).size());
    }
}
