/*
 * Admin bean that re-saves every stored record of each entity flagged for image or literal
 * management, for the tenant typed into the page. onUpgrade first installs a session for that
 * tenant as "admin". Each such entity then gets its own operation that loads its DAO by generated
 * class name, queries all records and saves each one back. Progress and errors are gathered into
 * the log text the page displays.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.context.IOperation;
import org.daltenia.ccappor.rt.context.SessionInformation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.dao.ICrudDAO;
import org.daltenia.ccappor.rt.interfaces.IUniqueKeyProvider;
import org.daltenia.util.log.CLog;

public class Upgrade1UI
{
    String m_log;

    public void setLog(String value)
    {
        m_log = value;
    }

    public String getLog()
    {
        return m_log;
    }

    /**
     * Becomes the tenant of the session used for all DAO calls; defaults to empty.
     */
    String m_tenant = "";

    public void setTenant(String value)
    {
        m_tenant = value;
    }

    public String getTenant()
    {
        return m_tenant;
    }

    public void onUpgrade(ActionEvent event)
    {
        // Final so the anonymous operation can append to it; collects the text later shown as the
        // log.
        final StringBuffer sb = new StringBuffer();
        try
        {
            // we need a session information for the operation below that reads
            // all daos
            ThreadContext.currentInstance().assignNewSessionInformation(new SessionInformation(m_tenant, "admin", "en"));
            List<MDEntity> mdEntities = MDUtil.getApplication().getEntities();
            for (final MDEntity mdEntity : mdEntities)
            {
                // Only entities with image or literal management are processed; all others are
                // skipped without a log line.
                if ((!mdEntity.getWithImageManagement()) && (!mdEntity.getWithLiteralManagement()))
                    continue;
                sb.append("Upgrading entities: " + mdEntity.getId() + "\n");
                CLog.L.log(CLog.LL_INF, "Upgrading entities: " + mdEntity.getId() + "\n");
                // Each entity runs in its own operation. An error inside it rolls that operation back
                // and stops the upgrade, so a partial upgrade is possible.
                new Activity().executeOperation(new IOperation() {
                    @Override
                    public void run() throws Exception
                    {
                        try
                        {
                            // The DAO class name is derived from the entity metadata and
                            // instantiated reflectively, so it needs a public no-argument
                            // constructor.
                            ICrudDAO dao = (ICrudDAO) Class.forName(MDUtil.getDAOClassName(mdEntity)).newInstance();
                            List<Object> entities = dao.queryAll();
                            for (Object entity : entities)
                            {
                                // Only records that provide a unique key get a log line, but every
                                // record is saved.
                                if (entity instanceof IUniqueKeyProvider)
                                {
                                    sb.append("....." + ((IUniqueKeyProvider) entity).buildUniqueKey() + "\n");
                                    CLog.L.log(CLog.LL_INF, "....." + ((IUniqueKeyProvider) entity).buildUniqueKey() + "\n");
                                }
                                // Each loaded record is saved back without changes made by this
                                // code.
                                dao.save(entity);
                            }
                        }
                        catch (Throwable t)
                        {
                            // Logged here and, since it is rethrown wrapped as an Exception, most
                            // likely reported again by the outer catch.
                            CLog.L.log(CLog.LL_ERR, "Error during upgrade", t);
                            throw new Exception(t);
                        }
                    }
                });
            }
        }
        catch (Throwable t)
        {
            // The error text also goes into the log, so the page shows how far the upgrade got.
            CLog.L.log(CLog.LL_ERR, "Error during upgrade", t);
            sb.append("Error during upgrade: " + t + "\n");
        }
        // Always runs, replacing any previous log with this run's text.
        m_log = sb.toString();
    }

}
