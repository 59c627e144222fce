/*
 * Backing bean for dropping the database table of a metadata entity. The constructor offers every
 * entity of the current application as a choice, and setEntity stores the selected id. onDropTable
 * asks for confirmation before dropTableExecute issues the DROP inside an operation of the current
 * activity.
 */
package org.daltenia.ccappor.rt.ui.screens;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.context.IOperation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.ui.BackingBean;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.hibernate.Session;

public class DBManagementUI extends BackingBean {

    protected String m_entity;

    /**
     * Choices for the entity selection, with the entity id as value and the entity text as label.
     */
    protected ValidValuesBinding m_entityVVS = new ValidValuesBinding();

    public DBManagementUI(IWorkpageDispatcher dispatcher) {
        super(dispatcher);
        for (MDEntity mde : MDUtil.getApplication().getEntities()) {
            m_entityVVS.addValidValue(mde.getId(), mde.getText());
        }
    }

    public String getEntity() {
        return m_entity;
    }

    public void setEntity(String entity) {
        m_entity = entity;
    }

    public ValidValuesBinding getEntityVVS() {
        return m_entityVVS;
    }

    public void onDropTable(ActionEvent event) {
        if (m_entity == null) {
            Statusbar.outputError("Please define entity first.");
            return;
        }
        // Only the yes answer drops the table; the no answer does nothing.
        YESNOPopup.createInstance("Dropping of Table", "Do you really want to drop the table for entity \"" + m_entity + "\"", new YESNOPopup.IYesNoListener() {
            public void reactOnYes() {
                dropTableExecute();
            }

            public void reactOnNo() {
            }
        });
    }

    public void dropTableExecute() {
        // the entity id becomes part of the SQL statement, so only plain identifiers are accepted
        if (m_entity == null || !m_entity.matches("[A-Za-z0-9_]+")) {
            Statusbar.outputError("Error: invalid entity \"" + m_entity + "\"");
            return;
        }
        try {
            // Runs inside executeOperation so that the statement uses the thread's Hibernate
            // session for updates. The table name is "t_" plus the entity id, so entity Person
            // drops t_Person.
            getCurrentActitivy().executeOperation(new IOperation() {
                public void run() throws Exception {
                    Session session = ThreadContext.currentInstance().getHibernateSessionForUpdate();
                    session.createSQLQuery("DROP TABLE t_" + m_entity).executeUpdate();
                }
            });
            Statusbar.outputMessage("Table t_" + m_entity + " was dropped.");
        } catch (Throwable t) {
            // Any failure, including one from the database, is shown in the status bar and not
            // thrown.
            Statusbar.outputError("Error: " + t);
        }
    }

}
