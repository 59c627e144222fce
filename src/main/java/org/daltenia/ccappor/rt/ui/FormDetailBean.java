/*
 * Backs a form detail page for one logic bean. It offers valid-value pickers for properties, runs
 * functions, lists and switches entity statuses, and reports whether properties and functions are
 * enabled. Each entry point first calls initialize, which resolves the entity metadata once from
 * the logic bean's class and caches it. The owning DetailBean supplies the dispatcher, the page
 * bean stack, the session information and the save step. Status switches either write the new
 * status and save at once, or push a page variant that writes and saves only when the user
 * confirms.
 */
package org.daltenia.ccappor.rt.ui;

import java.util.List;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.IPropertyValueCheck;
import org.daltenia.ccappor.rt.logic.statusmgmt.EntityStatusManager;
import org.daltenia.ccappor.rt.logic.statusmgmt.MDEntityStatusTransition;
import org.daltenia.ccappor.rt.logic.statusmgmt.MDEntityStatusValue;
import org.daltenia.ccappor.util.ValueText;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.jsfserver.defaultscreens.ISetId;
import org.daltenia.jsfserver.defaultscreens.IdTextSelection;
import org.daltenia.jsfserver.util.ArrayListWithChangeIndex;
import org.daltenia.util.log.CLog;

/**
 * Cares for UI handling for form detail pages
 */
public class FormDetailBean extends FormBean implements IFormDetailBean {

    /**
     * Owning detail page; its logic bean is synchronized after a selection, and its onSave
     * persists status changes.
     */
    DetailBean                                           m_detailBean;

    /**
     * Entity metadata, resolved lazily by initialize and then kept for the life of this bean.
     */
    MDEntity                                             m_mdEntity;

    /**
     * Cache of next possible statuses, built on the first getNextStatus call; this class assigns
     * it nowhere else, so later calls return that first list.
     */
    ArrayListWithChangeIndex<FormDetailBeanStatusInfo>   m_nextStatus;

    /**
     * Optional observer; only the entity-link selection path notifies it.
     */
    IListener                                            m_listener;

    public FormDetailBean(DetailBean detailBean) {
        super();
        m_detailBean = detailBean;
    }

    /**
     * Receives the property name and the selected value after an entity-link selection.
     */
    static public interface IListener {
        public void reactOnValidValueSet(String property, Object value);
    }

    public IListener getListener() {
        return m_listener;
    }

    public void setListener(IListener listener) {
        m_listener = listener;
    }

    /**
     * Picks one source by precedence: a value check class wins over a linked entity, which wins
     * over the status flag. A property with none of these gets no selection at all.
     */
    public void processValidValuesRequest(ILogicBean logicBean, String property) {
        initialize(logicBean);
        MDProperty mdProp = MDUtil.getProperty(m_mdEntity, property);
        String linkedEntity = mdProp.getLinkedEntity();
        if (mdProp.getValueCheckClass() != null) {
            processValidValuesRequestByValueCheckClass(logicBean, mdProp);
        } else if (linkedEntity != null) {
            processValidValuesRequestByEntityLink(logicBean, property, mdProp, linkedEntity);
        } else if (mdProp.isStatus()) {
            processValidValuesRequestByStatusManager(logicBean, property, mdProp);
        }
    }

    /**
     * Any failure from the function, checked or not, reaches the caller wrapped in a WrapperError.
     */
    public void processFunction(ILogicBean logicBean, String functionId) {
        try {
            logicBean.executeFunction(functionId);
        } catch (Throwable t) {
            throw new WrapperError(t);
        }
    }

    protected void processValidValuesRequestByStatusManager(ILogicBean logicBean, String property, MDProperty mdProp) {
        try {
            throw new Error("Not implemented yet!");
        } catch (Throwable t) {
            throw new WrapperError(t);
        }
    }

    /**
     * Builds an id/text selection from the checker's valid values for the property's current
     * value. Failures are logged rather than thrown, so a broken checker leaves the page without a
     * selection instead of an error.
     */
    protected void processValidValuesRequestByValueCheckClass(ILogicBean logicBean, MDProperty mdProp) {
        try {
            IPropertyValueCheck pvc = logicBean.getPropertyValueCheckInstance(mdProp.getId());
            Object value = Util.getPropertyOfLogicBean(logicBean, mdProp);

            List<ValueText> vts = pvc.getValidValues(logicBean, mdProp, value);
            IdTextSelection idts = IdTextSelection.createInstance();
            for (ValueText vt : vts) {
                // Ids are built by string concatenation because the selection is keyed by text.
                idts.addLine(vt.getValue() + "", vt.getText());
            }
            idts.setCallBack(new ISetId() {
                @Override
                public void setId(String id) {
                    try {
                        // The chosen id is written back as a string, and then the detail bean's
                        // own logic bean is synchronized so the form shows the new value.
                        Util.setPropertyInLogicBean(logicBean, mdProp, id);
                        m_detailBean.getLogicBean().synchronize();
                    } catch (Throwable t) {
                        CLog.L.log(CLog.LL_ERR, "Problems when setting property value", t);
                    }
                }
            });
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "Problems when resolving valid values", t);
        }
    }

    protected void processValidValuesRequestByEntityLink(ILogicBean logicBean, String property, MDProperty mdProp, String linkedEntity) {
        // Runs after the user picks a linked entity: it hands the listener the result stored by
        // the inherited selection handling, then resynchronizes the logic bean.
        Runnable runnableOnSelection = new Runnable() {
            @Override
            public void run() {
                try {
                    if (m_listener != null) {
                        m_listener.reactOnValidValueSet(property, m_validValuesRequestResult);
                    }
                    m_detailBean.getLogicBean().synchronize();
                } catch (Throwable t) {
                    throw new WrapperError(t);
                }
            }
        };
        super.processValidValuesRequestByEntityLink(m_detailBean.getOwningDispatcher(), logicBean, property, mdProp, linkedEntity, runnableOnSelection);
    }

    /**
     * An empty list results when the entity has no status property or the status manager returns
     * null for the current status. Each entry gets the same fixed icon path.
     */
    public ArrayListWithChangeIndex<FormDetailBeanStatusInfo> getNextStatus(ILogicBean logicBean) {

        initialize(logicBean);

        if (m_nextStatus == null) {
            m_nextStatus = new ArrayListWithChangeIndex<FormDetailBeanStatusInfo>();
            MDProperty mdpStatus = MDUtil.getStatusProperty(m_mdEntity);
            if (mdpStatus != null) {
                // The status is read from the underlying bean by property id and cast to String,
                // so the status property must hold a String.
                String currentStatus = (String) Util.getPropertyOfObject(logicBean.getBean(), mdpStatus.getId());
                List<MDEntityStatusValue> possibleStatus = EntityStatusManager.getStatusValuesForEntity(mdpStatus.getLinkedEntity(), currentStatus);
                if (possibleStatus != null) {
                    for (MDEntityStatusValue sv : possibleStatus) {
                        FormDetailBeanStatusInfo statusInfo = new FormDetailBeanStatusInfo();
                        statusInfo.setStatus(sv.getValue());
                        statusInfo.setText(sv.getText());
                        statusInfo.setIcon("/ccapporpages/images/status-icon.png");
                        m_nextStatus.add(statusInfo);
                    }
                }
            }
        }
        return m_nextStatus;
    }

    /**
     * With no current status, the new status is written and saved directly. Otherwise the
     * transition decides: with no page variant the status is written and saved, and with a page
     * variant the status is set only when that page is confirmed.
     */
    public void switchToStatus(ILogicBean logicBean, String statusId) {
        initialize(logicBean);
        String currentStatus = null;
        MDProperty mdpStatus = MDUtil.getStatusProperty(m_mdEntity);
        try {
            currentStatus = (String) Util.getPropertyOfObject(logicBean.getBean(), mdpStatus.getId());
            if (currentStatus != null) {
                MDEntityStatusTransition st = EntityStatusManager.getTransition(mdpStatus.getLinkedEntity(), currentStatus, statusId);
                if (st.getPageVariant() == null) {
                    Util.setPropertyInObject(logicBean.getBean(), mdpStatus.getId(), statusId);
                    m_detailBean.onSave(null);
                } else {
                    openStatusPageVariant(logicBean, st, mdpStatus, statusId);
                }
            } else {
                Util.setPropertyInObject(logicBean.getBean(), mdpStatus.getId(), statusId);
                m_detailBean.onSave(null);
            }

        } catch (Throwable t) {
            // Any failure, including a failed save or a missing transition, puts the previous
            // status back on the bean before the error is rethrown wrapped.
            Util.setPropertyInObject(logicBean.getBean(), mdpStatus.getId(), currentStatus);
            throw new WrapperError(t);
        }
    }

    /**
     * Display types at or below PDT_DISABLED mean disabled, and every higher value counts as
     * editable, as judged for the detail bean's current session.
     */
    public boolean checkIfPropertyIsEnabled(ILogicBean logicBean, String property) {
        int displayType = logicBean.getDisplayTypeForProperty(property, m_detailBean.getCurrentSessionInformation());
        if (displayType <= ILogicBean.PDT_DISABLED) {
            return false;
        }
        return true;
    }

    /**
     * Same threshold rule as for properties, applied to function display types.
     */
    public boolean checkIfFunctionIsEnabled(ILogicBean logicBean, String function) {
        int displayType = logicBean.getDisplayTypeForFunction(function, m_detailBean.getCurrentSessionInformation());
        if (displayType <= ILogicBean.PDT_DISABLED) {
            return false;
        }
        return true;
    }

    private void openStatusPageVariant(ILogicBean logicBean, MDEntityStatusTransition st, MDProperty mdpStatus, String statusId) {
        logicBean.getBean();
        // The variant page edits the same logic bean, so values entered there land on the bean
        // being switched.
        DetailBean detailBean = new DetailBean(m_detailBean.getOwningDispatcher(), m_detailBean.getPageBeanStack(), m_mdEntity.getId(), st.getPageVariant());
        DetailBean.IDetailBeanListener dbl = new DetailBean.IDetailBeanListener() {

            @Override
            public void reactOnSaved() {

            }

            @Override
            public void reactOnDeleted() {
            }

            @Override
            public void reactOnClose() {
                // Closing only pops the variant page; the status stays unchanged.
                m_detailBean.getPageBeanStack().popPageBean();
            }

            @Override
            public void reactOnOK() {
                // On OK the status is set first, then the variant page is popped, and then the
                // original detail page saves, so the save includes the new status.
                Util.setPropertyInObject(logicBean.getBean(), mdpStatus.getId(), statusId);
                m_detailBean.getPageBeanStack().popPageBean();
                m_detailBean.onSave(null);
            }
        };
        detailBean.prepareForEditBean(logicBean, dbl, false);
        m_detailBean.getPageBeanStack().pushPageBean(detailBean);
    }

    /**
     * Only the first call resolves the entity, so the first logic bean's class decides the entity
     * for every later call on this instance.
     */
    private void initialize(ILogicBean logicBean) {
        if (m_mdEntity == null) {
            m_mdEntity = MDUtil.getEntityForLogicBeanClass(MDUtil.getApplication(), logicBean.getClass());
        }
    }
}
