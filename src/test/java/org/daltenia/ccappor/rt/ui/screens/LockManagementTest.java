/*
 * Checks the lock management screen: an Activity takes two edit locks and the UI lists both after
 * a reload. Removing one through the row's popup menu reports a status message and releases that
 * lock in the lock manager, while the other lock stays listed.
 */
package org.daltenia.ccappor.rt.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.locking.LockItem;
import org.daltenia.ccappor.rt.locking.LockManagerFactory;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.junit.BeforeClass;
import org.junit.Test;

public class LockManagementTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    @Test
    public void listsAndRemovesLocks()
        throws Exception
    {
        LockManagementUI ui = (LockManagementUI) new DefaultDispatcher().getDispatchedBean("LockManagementUI");
        Activity activity = new Activity();
        activity.lock(new LockItem("ccumUser/anna", "edit"));
        activity.lock(new LockItem("ccumUser/bert", "edit"));
        ui.onReload(null);
        assertEquals(2, ui.getGrid().getItems().size());

        // Row order is not assumed, so the index of anna's row is worked out from the first row's
        // key.
        int anna = ui.getGrid().getItems().get(0).getLockItem().getKey().equals("ccumUser/anna") ? 0 : 1;
        ui.getGrid().getItems().get(anna).onRowPopupMenuItem(new BaseActionEventPopupMenuItem("REMOVE", 0, 0));
        assertEquals("LockItem was removed.", Statusbar.getLastMessage());
        assertEquals("ccumUser/bert", ui.getGrid().getItems().get(0).getLockItem().getKey());
        // The lock manager then holds one lock, and the activity no longer owns anna's.
        assertEquals(1, LockManagerFactory.getInstance().getCurrentlyLockedItems().size());
        assertFalse(activity.checkIfOwningLock(new LockItem("ccumUser/anna", null)));
    }
}
