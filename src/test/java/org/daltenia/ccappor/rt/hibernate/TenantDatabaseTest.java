/*
 * Checks that HibernateSessionFactoryUtil creates one session factory per tenant id and hands back
 * the same one on the next call. It also checks that the tenant's database script file appears
 * under ccappordata and that the PUBLIC schema holds 13 tables, one per entity, named T_ plus the
 * upper-cased entity id.
 */
package org.daltenia.ccappor.rt.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;

public class TenantDatabaseTest
{
    @Test
    public void tenantDatabaseHasOneTablePerEntity()
        throws Exception
    {
        File dir = TestEnv.start();
        SessionFactory sf = HibernateSessionFactoryUtil.getInstance("t1");
        assertSame(sf, HibernateSessionFactoryUtil.getInstance("t1"));
        // The file name is DATA followed by the tenant id and ".script".
        assertTrue(new File(dir, "ccappordata/DATAt1.script").isFile());

        Session session = sf.openSession();
        List<?> tables = session.createSQLQuery(
                "select table_name from information_schema.tables where table_schema = 'PUBLIC'").list();
        session.close();
        assertEquals(13, tables.size());
        assertTrue(tables.contains("T_CCUMUSER"));
    }
}
