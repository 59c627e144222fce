/*
 * Checks the first upgrade page. A ccumUser row inserted by raw SQL has no uniqueKey, and running
 * the upgrade for tenant "t1" resaves it so the key becomes "ccumUser:anna" and the log names the
 * row. The sql helper, also used by StatusEditorTest, runs a single statement inside an Activity.
 */
package org.daltenia.ccappor.rt.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.context.IOperation;
import org.daltenia.ccappor.rt.context.SessionInformation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.junit.BeforeClass;
import org.junit.Test;

public class Upgrade1Test
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    @Test
    public void upgradeResavesRowsOfImageAndLiteralEntities()
        throws Exception
    {
        // a user row written before the unique key existed
        ThreadContext.currentInstance().assignNewSessionInformation(new SessionInformation("t1", "admin", "en"));
        // The raw insert bypasses the logic bean, so uniqueKey stays null, as the next assertion
        // checks.
        sql("INSERT INTO t_ccumUser (id, password) VALUES ('anna', 'x')");
        assertEquals(null, sql("SELECT uniqueKey FROM t_ccumUser").get(0));

        // This bean is looked up by name, not by class.
        Upgrade1UI ui = (Upgrade1UI) new DefaultDispatcher().getDispatchedBean("Upgrade1UI");
        ui.setTenant("t1");
        ui.onUpgrade(null);
        // The log must contain the line listing the entities, followed by one dotted line per
        // resaved row in "entity:id" form.
        assertTrue(ui.getLog(), ui.getLog().contains("Upgrading entities: ccumUser\n.....ccumUser:anna\n"));
        assertEquals("ccumUser:anna", sql("SELECT uniqueKey FROM t_ccumUser").get(0));
    }

    /**
     * Statements starting with "SELECT" (case-sensitive) run on the read session, and their result
     * list is returned. Any other statement runs on the update session and leaves the result null.
     * The one-element array lets the anonymous operation hand its result out.
     */
    static List<?> sql(final String sql)
        throws Exception
    {
        final List<?>[] result = new List<?>[1];
        new Activity().executeOperation(new IOperation()
        {
            public void run()
                throws Exception
            {
                if (sql.startsWith("SELECT"))
                    result[0] = ThreadContext.currentInstance().getHibernateSession().createSQLQuery(sql).list();
                else
                    ThreadContext.currentInstance().getHibernateSessionForUpdate().createSQLQuery(sql).executeUpdate();
            }
        });
        return result[0];
    }
}
