/*
 * Checks dropping an entity's table from the database management UI. With no entity chosen, the
 * drop only reports a status message and opens no confirmation popup. With zztest chosen and yes
 * answered, table t_zztest is dropped, and a count query on it is then expected to fail.
 */
package org.daltenia.ccappor.rt.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.context.IOperation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.junit.BeforeClass;
import org.junit.Test;

public class DBManagementTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    @Test
    public void dropsTheTableOfTheChosenEntity()
        throws Exception
    {
        DBManagementUI ui = (DBManagementUI) new DefaultDispatcher().getDispatchedBean("DBManagementUI");
        ui.onDropTable(null);
        assertEquals("Please define entity first.", Statusbar.getLastMessage());
        assertNull(YESNOPopup.getLastInstance());

        assertTrue(ui.getEntityVVS().getValidValues().containsKey("zztest"));
        ui.setEntity("zztest");
        ui.onDropTable(null);
        // The drop happens only after confirmation; the status message naming the table follows
        // the yes answer.
        YESNOPopup.answerYes();
        assertEquals("Table t_zztest was dropped.", Statusbar.getLastMessage());
        try
        {
            // The query runs inside an Activity so that ThreadContext has a Hibernate session. Any
            // Exception from it counts as success, and the AssertionError thrown by fail is not an
            // Exception, so the catch block does not hide it.
            new Activity().executeOperation(new IOperation()
            {
                public void run()
                    throws Exception
                {
                    ThreadContext.currentInstance().getHibernateSession().createSQLQuery("SELECT COUNT(*) FROM t_zztest").list();
                }
            });
            fail("table still there");
        }
        catch (Exception expected)
        {
        }
    }
}
