/*
 * Builds the server-side model of a detail page for one entity described by metadata. The
 * constructor resolves the entity, its bean and logic bean classes, one adapter binding per
 * uncontrolled property and per function, and info objects for sub-aspects and extension aspects,
 * then picks a form bean. One of the prepare methods must run next to attach a logic bean, which
 * the nested bindings read and write through the shared m_logicBean field, and to build sub-aspect
 * grids, embedded extension-aspect detail beans and the status menu. Page actions run logic-bean
 * calls inside the current activity's executeOperation, then close the workpage and notify the
 * listener.
 */
package org.daltenia.ccappor.rt.ui;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDExtensionAspect;
import org.daltenia.ccappor.metadata.MDFunction;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDSubAspect;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.context.IOperation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.interfaces.ExceptionWithDetailData;
import org.daltenia.ccappor.rt.locking.LockItem;
import org.daltenia.ccappor.rt.logic.ICrudLogicBean;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.ILogicBeanListener;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.AttachmentManagementFactory;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.IAttachmentManagement;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.jsfserver.bufferedcontent.DefaultUploadContent;
import org.daltenia.jsfserver.bufferedcontent.UploadContentMgr;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.elements.ApplicationErrorInfo;
import org.daltenia.jsfserver.elements.ApplicationErrorInfoDuringSet;
import org.daltenia.jsfserver.elements.adapter.IComponentAdapterBinding;
import org.daltenia.jsfserver.elements.events.BaseActionEventValueHelp;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.jsfserver.resources.ResourceManager;
import org.daltenia.jsfserver.util.BeanIntrospector;
import org.daltenia.jsfserver.util.IErrorAware;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDefaultLifecycleListener;

public class DetailBean extends BackingBean implements IErrorAware {

    /**
     * Adapter bindings keyed by property id, filled in initialize only for properties whose
     * metadata names no control; the page reaches them through getPabs, e.g. DETAILBEAN.pabs.name.
     */
    Map<String, PropertyAdapterBinding> m_pabs = new HashMap<String, PropertyAdapterBinding>();

    /**
     * Dynamic XML content; only createDynamicContent fills it.
     */
    ROWDYNAMICCONTENTBinding m_content = new ROWDYNAMICCONTENTBinding();

    /**
     * Holds the generated XML for the status icons; prepareMenuStatus rewrites it on each call.
     */
    ROWDYNAMICCONTENTBinding m_contentMenuStatus = new ROWDYNAMICCONTENTBinding();

    /**
     * Logic bean of the edited object, set by one of the prepare methods; null until then, and
     * every binding and action reads it.
     */
    ILogicBean m_logicBean;

    /**
     * CRUD logic created in initialize from the class named by the metadata; prepareForEdit reads
     * the object through it and prepareForEditBean uses it to extract the lock key.
     */
    ICrudLogicBean m_crud;

    /**
     * True when this page saves the whole object itself; embedded extension-aspect detail beans
     * are prepared with false, and getPartOfObjectMode reports the inverse.
     */
    boolean m_fullSaveMode = true;

    Class m_beanClass;

    Class m_logicBeanClass;

    MDEntity m_mdEntity;

    IDetailBeanListener m_listener;

    String m_pageVariant;

    /**
     * Editable grids keyed by sub-aspect id, built by prepareSubAspects.
     */
    Map<String, EditGridBean> m_subAspects = new HashMap<String, EditGridBean>();

    /**
     * Embedded detail beans keyed by extension aspect id; an entry exists only while the logic
     * bean returns an extension bean for that id, so ExtensionAspectInfo.isAvailable tests
     * presence here.
     */
    Map<String, DetailBean> m_extensionAspects = new HashMap<String, DetailBean>();

    Map<String, ExtensionAspectInfo> m_extensionAspectInfos = new HashMap<String, ExtensionAspectInfo>();

    Map<String, SubAspectInfo> m_subAspectInfos = new HashMap<String, SubAspectInfo>();

    IFormDetailBean m_formBean;

    List<StatusAddon> m_statusAddons = new ArrayList<StatusAddon>();

    Map<String, FunctionAdapterBinding> m_fabs = new HashMap<String, FunctionAdapterBinding>();

    PageBeanStackUI m_pageBeanStack;

    /**
     * Selects the page path family in getPageName; embedded extension-aspect beans switch it to
     * false.
     */
    boolean m_asFullPage = true;

    /**
     * Order matters: initialize sets m_mdEntity, which createFormBean needs to build the form
     * bean's class name, and the form bean must exist before any prepare method calls
     * prepareMenuStatus.
     */
    public DetailBean(IWorkpageDispatcher dispatcher, PageBeanStackUI pageBeanStack, String entityId, String pageVariant) {
        super(dispatcher);
        m_pageVariant = pageVariant;
        m_pageBeanStack = pageBeanStack;
        initialize(entityId);
        createFormBean();
    }

    public PageBeanStackUI getPageBeanStack() {
        return m_pageBeanStack;
    }

    @Override
    public String getPageName() {
        if (m_asFullPage) {
            if (m_pageVariant == null)
                return "/ccappor/DETAILBEAN/" + m_mdEntity.getId();
            else
                return "/ccappor/DETAILBEAN/" + m_mdEntity.getId() + "/" + m_pageVariant;
        } else {
            if (m_pageVariant == null)
                return "/ccappor/EMBEDDEDDETAILBEAN/" + m_mdEntity.getId();
            else
                return "/ccappor/EMBEDDEDDETAILBEAN/" + m_mdEntity.getId() + "/" + m_pageVariant;

        }
    }

    @Override
    public String getRootExpressionUsedInPage() {
        return "#{DETAILBEAN}";
    }

    public ILogicBean getLogicBean() {
        return m_logicBean;
    }

    public Object getBean() {
        return m_logicBean.getBean();
    }

    public Map<String, PropertyAdapterBinding> getPabs() {
        return m_pabs;
    }

    public ROWDYNAMICCONTENTBinding getContent() {
        return m_content;
    }

    public ROWDYNAMICCONTENTBinding getContentMenuStatus() {
        return m_contentMenuStatus;
    }

    public boolean getFullSaveMode() {
        return m_fullSaveMode;
    }

    /**
     * Inverse of m_fullSaveMode.
     */
    public boolean getPartOfObjectMode() {
        return m_fullSaveMode == false;
    }

    public List<StatusAddon> getStatusAddons() {
        return m_statusAddons;
    }

    public Map<String, FunctionAdapterBinding> getFabs() {
        return m_fabs;
    }

    public boolean isNew() {
        return m_logicBean.isNew();
    }

    public boolean isAlreadySaved() {
        return isNew() == false;
    }

    public Map<String, EditGridBean> getSubAspects() {
        return m_subAspects;
    }

    public Map<String, DetailBean> getExtensionAspects() {
        return m_extensionAspects;
    }

    public Map<String, ExtensionAspectInfo> getExtensionAspectInfos() {
        return m_extensionAspectInfos;
    }

    public Map<String, SubAspectInfo> getSubAspectInfos() {
        return m_subAspectInfos;
    }

    public IFormDetailBean getFormBean() {
        return m_formBean;
    }

    public void setFormBean(IFormDetailBean formBean) {
        this.m_formBean = formBean;
    }

    public boolean getAsFullPage() {
        return m_asFullPage;
    }

    public void setAsFullPage(boolean asFullPage) {
        this.m_asFullPage = asFullPage;
    }

    public boolean getBackAvailable() {
        if (m_pageBeanStack != null)
            return m_pageBeanStack.getBackAvailable();
        return false;
    }

    public boolean getDeleteAvailable() {
        // Deletion is offered only for objects with no owner; an owned object, such as one shown
        // as an extension aspect, returns false.
        if (m_logicBean.getOwner() == null)
            return true;
        return false;
    }

    /**
     * Takes a lock in the current activity keyed by entity id and primary key, e.g. entity order
     * with key 42 gives order:42, with this class name as the second LockItem argument.
     */
    private void lock(Object primaryKey) throws Exception {
        getCurrentActitivy().lock(
                new LockItem(m_mdEntity.getId() + ":" + primaryKey.toString(), getClass().getName()));
    }

    /**
     * Loads an existing object by primary key for editing. The lock is taken before the read, so a
     * failing lock stops preparation; the close listener is added so closing asks about unsaved
     * changes. Any failure is logged and rethrown as a WrapperError.
     */
    public void prepareForEdit(final Object beanPrimaryKey, final IDetailBeanListener listener) {
        try {

            lock(beanPrimaryKey); // global lock
            getWorkpage().addLifecycleListener(new MyWorkpageLifeCycleListener());
            // The read, listener registration and building of aspects and the status menu run
            // together inside one operation of the current activity.
            getCurrentActitivy().executeOperation(new IOperation() {
                public void run() throws Exception {
                    m_logicBean = m_crud.read(beanPrimaryKey);
                    m_logicBean.addListener(new MyLogicBeanListener());
                    m_listener = listener;
                    m_fullSaveMode = true;
                    prepareSubAspects();
                    prepareExtensionAspects();
                    prepareMenuStatus();
                }
            });
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "Problem when preparing DetailBean");
            throw new WrapperError(t);
        }
    }

    /**
     * Edits an already loaded logic bean. Only an object without an owner is locked, using the key
     * the CRUD logic extracts from its bean; unlike prepareForEdit no close listener is added, so
     * closing does not ask about unsaved changes.
     */
    public void prepareForEditBean(final ILogicBean logicBean, final IDetailBeanListener listener,
            final boolean fullSaveMode) {

        try {
            if (logicBean.getOwner() == null)
                lock(m_crud.extractKey(logicBean.getBean())); // global lock
            getCurrentActitivy().executeOperation(new IOperation() {
                public void run() throws Exception {
                    m_logicBean = logicBean;
                    m_logicBean.addListener(new MyLogicBeanListener());
                    m_listener = listener;
                    m_fullSaveMode = fullSaveMode;
                    prepareSubAspects();
                    prepareExtensionAspects();
                    prepareMenuStatus();
                }
            });

        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "Problem when preparing DetailBean");
            throw new WrapperError(t);
        }
    }

    /**
     * Prepares a newly created logic bean; no lock is taken, and the unsaved-changes close
     * listener is added only in full save mode.
     */
    public void prepareNew(final ILogicBean logicBean, final IDetailBeanListener listener, final boolean fullSaveMode) {

        if (fullSaveMode == true)
            getWorkpage().addLifecycleListener(new MyWorkpageLifeCycleListener());
        try {
            getCurrentActitivy().executeOperation(new IOperation() {
                public void run() throws Exception {
                    m_logicBean = logicBean;
                    m_logicBean.addListener(new MyLogicBeanListener());
                    m_listener = listener;
                    m_fullSaveMode = fullSaveMode;
                    prepareSubAspects();
                    prepareExtensionAspects();
                    prepareMenuStatus();
                }
            });
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "Problem when preparing DetailBean");
            throw new WrapperError(t);
        }
    }

    /**
     * Sets only the logic bean and listener: no logic bean listener, sub-aspects, extension
     * aspects or status menu are prepared, so getSubAspects, getExtensionAspects and
     * getStatusAddons stay empty.
     */
    public void prepareNewForFilter(final ILogicBean logicBean, final IDetailBeanListener listener) {
        m_logicBean = logicBean;
        m_listener = listener;
    }

    public void onSynchronize(ActionEvent event) {
        try {
            CLog.L.log(CLog.LL_INF, "onSynchronize is called");
            // Any exception from the logic bean is rethrown wrapped in a WrapperError.
            m_logicBean.synchronize();
        } catch (Exception exc) {
            throw new WrapperError(exc);
        }
    }

    /**
     * Posts the logic bean, then closes the workpage and notifies the listener; if post throws,
     * the page stays open and the listener is not called.
     */
    public void onSave(ActionEvent event) {
        try {

            getCurrentActitivy().executeOperation(new IOperation() {
                public void run() throws Exception {
                    m_logicBean.post();
                }
            });

            getWorkpageContainer().closeWorkpageForced(getWorkpage());
            if (m_listener != null)
                m_listener.reactOnSaved();
        } catch (Exception exc) {
            throw new WrapperError(exc);
        }
    }

    /**
     * Only checks the logic bean without posting and without closing the workpage; the listener
     * decides what follows a successful check.
     */
    public void onOK(ActionEvent event) {
        try {

            getCurrentActitivy().executeOperation(new IOperation() {
                public void run() throws Exception {
                    m_logicBean.check();
                }
            });

            if (m_listener != null)
                m_listener.reactOnOK();
        } catch (Exception exc) {
            throw new WrapperError(exc);
        }
    }

    public void onBACK(ActionEvent event) {
        try {

            if (m_listener != null)
                m_listener.reactOnClose();
        } catch (Exception exc) {
            throw new WrapperError(exc);
        }
    }

    public void onDelete(ActionEvent event) {
        // Deletion happens only after the user confirms in a popup; choosing no does nothing.
        YESNOPopup.createInstance("Deleting Entity", "Do you really want to remove this entity?", new YESNOPopup.IYesNoListener() {
            public void reactOnYes() {
                deleteExecute();
            }

            public void reactOnNo() {
            }
        });
    }

    /**
     * Runs from the popup callback, so a failure goes to handleException instead of being thrown;
     * on success the workpage is closed and then the listener notified.
     */
    private void deleteExecute() {
        try {
            getCurrentActitivy().executeOperation(new IOperation() {
                public void run() throws Exception {
                    m_logicBean.delete();
                }    
            });

            getWorkpageContainer().closeWorkpageForced(getWorkpage());
            if (m_listener != null)
                m_listener.reactOnDeleted();
        } catch (Exception exc) {
            handleException(exc);
        }
    }

    /**
     * Errors reported by components are routed to handleException.
     */
    public void onApplicationError(ApplicationErrorInfo ei) {
        handleException(ei.getException());
    }

    public void onApplicationErrorDuringSet(ApplicationErrorInfoDuringSet ei) {
        handleException(ei.getException());
    }

    private void prepareSubAspects() {
        // Builds one EditGridBean per sub-aspect of the entity, passing the ids of this entity's
        // key properties as preSetIds together with the sub-aspect's visible amount; an existing
        // entry with the same id is replaced.
        for (MDSubAspect subAspect : m_mdEntity.getSubAspects()) {
            EditGridBean egb = new EditGridBean(getOwningDispatcher(), getPageBeanStack(), subAspect.getEntity());
            m_logicBean.getSubBeans(subAspect.getId());
            List<String> preSetIds = new ArrayList<String>();
            List<MDProperty> keyProps = MDUtil.getKeys(m_mdEntity);
            for (MDProperty keyProp : keyProps) {
                preSetIds.add(keyProp.getId());
            }
            int sbvisibleAmount = subAspect.getSbvisibleAmount();
            egb.prepare(m_logicBean, subAspect.getId(), preSetIds, sbvisibleAmount);
            m_subAspects.put(subAspect.getId(), egb);
        }
    }

    /**
     * Registered on the logic bean by each full prepare method so that a changed extension aspect
     * rebuilds the embedded detail beans.
     */
    class MyLogicBeanListener implements ILogicBeanListener {
        public void reactOnExtensionAspectChanged(String id) {
            prepareExtensionAspects();
        }
    }

    /**
     * Reconciles m_extensionAspects with the logic bean: an aspect without an extension bean loses
     * its entry, a missing entry gets a new embedded DetailBean, and an existing entry is kept
     * unchanged, so repeated calls do not rebuild open aspects.
     */
    private void prepareExtensionAspects() {
        for (MDExtensionAspect extensionAspect : m_mdEntity.getExtensionAspects()) {
            ILogicBean lb = m_logicBean.getExtensionBean(extensionAspect.getId());
            if (lb == null) {
                m_extensionAspects.remove(extensionAspect.getId());
                continue;
            }
            DetailBean edb = m_extensionAspects.get(extensionAspect.getId());
            if (edb == null) {
                // The embedded bean has no variant, renders as embedded, gets no listener and
                // works in part-of-object mode.
                edb = new DetailBean(getOwningDispatcher(), getPageBeanStack(), extensionAspect.getEntity(), null);
                edb.setAsFullPage(false);
                edb.prepareForEditBean(lb, null, false);
                m_extensionAspects.put(extensionAspect.getId(), edb);
            }
        }
    }

    /**
     * Renders one icon per next status the form bean offers and appends a StatusAddon at the same
     * position. The list is cleared first so that the counter, starting at 0, matches the index
     * used in the statusAddons[n] expression; for two statuses the icons bind to statusAddons[0]
     * and statusAddons[1].
     */
    private void prepareMenuStatus() {
        String entityNameCap = Util.captitalizeFirst(m_mdEntity.getId());
        StringBuffer sb = new StringBuffer();
        m_statusAddons.clear();
        int counter = 0;
        for (Object o : m_formBean.getNextStatus(m_logicBean)) {
            FormDetailBeanStatusInfo fbsi = (FormDetailBeanStatusInfo) o;
            sb.append("<t:coldistance width='10'/>");
            sb.append("<t:icon actionListener='#{DETAILBEAN.statusAddons[" + counter + "].onAction}' "
                    + " text='" + fbsi.getText() + "'" + " image='/shear(0,0,100%,15%,100%,85%,0,100%):/mirrored(20):"
                    + fbsi.getIcon() + "' stylevariant='bigicon' />");
            m_statusAddons.add(new StatusAddon(fbsi));
            counter++;
        }
        m_contentMenuStatus.setContentXml(sb.toString());
    }

    @Override
    protected void handleException(Throwable t) {
        super.handleException(t);
    }

    /**
     * Resolves all metadata-derived parts. For entity id order, the bean class is the entity
     * package plus .TOrder and the logic bean class the logic package plus .LBOrder, both loaded
     * through the hot deploy class loader without being initialized. Any failure is logged and
     * rethrown as a WrapperError.
     */
    private void initialize(String entityId) {
        try {
            m_mdEntity = MDUtil.getEntity(MDUtil.getApplication(), entityId);

            m_beanClass = Class.forName(m_mdEntity.getPackage() + ".T" + Util.captitalizeFirst(m_mdEntity.getId()),
                    false, HotDeployManager.currentClassLoader());
            m_logicBeanClass = Class.forName(
                    m_mdEntity.getLogicPackage() + ".LB" + Util.captitalizeFirst(m_mdEntity.getId()), false,
                    HotDeployManager.currentClassLoader());

            // Chooses a binding by data type for properties without a control: numbers, BigDecimal
            // and dates get a formatted field, booleans a checkbox, image and attachment their
            // upload bindings, and any other type a plain field. Properties with a control get no
            // entry.
            for (MDProperty mdp : m_mdEntity.getProperties()) {
                PropertyAdapterBinding pab = null;
                if (mdp.getControl() == null) {
                    if ("int".equals(mdp.getDataType()) || "Integer".equals(mdp.getDataType())
                            || "long".equals(mdp.getDataType()) || "Long".equals(mdp.getDataType())
                            || "float".equals(mdp.getDataType()) || "Float".equals(mdp.getDataType())
                            || "double".equals(mdp.getDataType()) || "Double".equals(mdp.getDataType())
                            || "BigDecimal".equals(mdp.getDataType())
                            || "Date".equals(mdp.getDataType()) || "DateTime".equals(mdp.getDataType()))
                        pab = new FORMATTEDFIELDPropertyAdapterBinding(mdp);
                    else if ("boolean".equals(mdp.getDataType()) || "Boolean".equals(mdp.getDataType()))
                        pab = new CHECKBOXPropertyAdapterBinding(mdp);
                    else if ("image".equals(mdp.getDataType()))
                        pab = new IMAGEPropertyAdapterBinding(mdp);
                    else if ("attachment".equals(mdp.getDataType()))
                        pab = new ATTACHMENTPropertyAdapterBinding(mdp);
                    else
                        pab = new FIELDPropertyAdapterBinding(mdp);

                    m_pabs.put(mdp.getId(), pab);
                }
            }

            for (MDFunction function : m_mdEntity.getFunctions()) {
                FunctionAdapterBinding fa = new FunctionAdapterBinding(function);
                m_fabs.put(function.getId(), fa);
            }

            for (MDSubAspect subAspect : m_mdEntity.getSubAspects()) {
                SubAspectInfo si = new SubAspectInfo(subAspect);
                m_subAspectInfos.put(subAspect.getId(), si);
            }

            for (MDExtensionAspect extensionAspect : m_mdEntity.getExtensionAspects()) {
                ExtensionAspectInfo ei = new ExtensionAspectInfo(extensionAspect);
                m_extensionAspectInfos.put(extensionAspect.getId(), ei);
            }

            String crudClassName = MDUtil.getCRUDLogicClassName(m_mdEntity);
            // The CRUD class is loaded and instantiated through its no-argument constructor.
            m_crud = (ICrudLogicBean) Class.forName(crudClassName, false, HotDeployManager.currentClassLoader())
                    .newInstance();
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "Problem when preparing DetailBean");
            throw new WrapperError(t);
        }
    }

    private void createDynamicContent() {
        StringBuffer sb = new StringBuffer();
        sb.append("<t:pane rowdistance='5' width='100%'>\n");
        for (MDProperty prop : m_mdEntity.getProperties()) {
            sb.append("<t:row>\n");
            sb.append("<t:label width='100' text='" + prop.getText() + "'/>\n");
            sb.append("<t:field adapterbinding='#{" + MDUtil.getCurrentDispatcherId() + ".ENT"
                    + MDUtil.getClassName(m_mdEntity) + ".pabs." + prop.getId() + "}'/>\n");
            sb.append("</t:row>\n");
        }
        sb.append("</t:pane>\n");
        m_content.setContentXml(sb.toString());
        System.out.println("=====\n\n" + sb.toString());
    }

    /**
     * Binding for plain text fields, whose updated attribute is text.
     */
    public class FIELDPropertyAdapterBinding extends PropertyAdapterBinding {

        MDEntity i_linkedEntity;

        public FIELDPropertyAdapterBinding(MDProperty mdProperty) {
            super("text", mdProperty);
            // The linked entity is resolved only when the property names one.
            if (mdProperty.getLinkedEntity() != null) {
                i_linkedEntity = MDUtil.getEntity(MDUtil.getApplication(), mdProperty.getLinkedEntity());
            }
            // A regular expression in the metadata adds regex and regexmode as fix attributes,
            // whose values getAttributeValue supplies.
            if (mdProperty.getRegularExpression() != null) {
                i_fixAttributes.add("regex");
                i_fixAttributes.add("regexmode");
            }
        }

        public void onAction(ActionEvent event) {
            super.onAction(event);
            // Only a value-help event opens the value help; other events only run the base
            // handling.
            if (event instanceof BaseActionEventValueHelp) {
                openValueHelp(this);
            }
        }

        public Object getAttributeValue(String attribute) {
            // Reading text goes through MDUtil with the current language instead of the reflective
            // getter; writing still uses the base setAttributeValue.
            if ("text".equals(attribute))
                return MDUtil.getTextedObjectForReferencedLogicBean(i_mdProperty, getLogicBean(),
                        getCurrentLanguage());
            else if ("regex".equals(attribute)) {
                return i_mdProperty.getRegularExpression();
            } else if ("regexmode".equals(attribute)) {
                return "1";
            }
            return super.getAttributeValue(attribute);
        }

    }

    public class TEXTAREAPropertyAdapterBinding extends PropertyAdapterBinding {

        public TEXTAREAPropertyAdapterBinding(MDProperty mdProperty) {
            super("text", mdProperty);
        }

    }

    public class FORMATTEDFIELDPropertyAdapterBinding extends PropertyAdapterBinding {
        public FORMATTEDFIELDPropertyAdapterBinding(MDProperty mdProperty) {
            super("value", mdProperty);
        }
    }

    public class CHECKBOXPropertyAdapterBinding extends PropertyAdapterBinding {
        public CHECKBOXPropertyAdapterBinding(MDProperty mdProperty) {
            super("selected", mdProperty);
        }
    }

    /**
     * Binding for attachment properties: an uploaded file is stored through the attachment
     * management, and the returned key is written into the logic bean property.
     */
    public class ATTACHMENTPropertyAdapterBinding extends PropertyAdapterBinding {
        class MyUploadContent extends DefaultUploadContent {

            public void beginPassing() {
            }

            public void endPassing() {
            }

            /**
             * The file name is first encoded, then cut to the part after its last slash, e.g.
             * docs/a.pdf becomes a.pdf. Failures while storing are only logged, so the property
             * keeps its previous key.
             */
            public void passClientFile(String fileName, byte[] content) {
                try {
                    fileName = ValueManager.encodeIntoValidFileName(fileName, false);
                    int index = fileName.lastIndexOf('/');
                    if (index >= 0)
                        fileName = fileName.substring(index + 1);

                    IAttachmentManagement am = AttachmentManagementFactory.getAttachmentManagement();
                    String key = am.storeAttachment("attachment", content, fileName, "Attachment");
                    Util.setPropertyInLogicBean(m_logicBean, i_mdProperty, key);

                } catch (Throwable t) {
                    CLog.L.log(CLog.LL_ERR, "Problem when storing attachment", t);
                }
            }

        }

        MyUploadContent i_uploadContent = new MyUploadContent();

        /**
         * Registers the upload content so its URL can receive files, and removes it when the
         * workpage is destroyed; getUploadURL must not be called after that because the field is
         * then null.
         */
        public ATTACHMENTPropertyAdapterBinding(MDProperty mdProperty) {
            super("text", mdProperty);
            i_dynamicAttributes.add("url");
            i_dynamicAttributes.add("filename");
            UploadContentMgr.add(i_uploadContent);

            getWorkpage().addLifecycleListener(new WorkpageDefaultLifecycleListener() {
                @Override
                public void reactOnDestroyed() {
                    super.reactOnDestroyed();
                    UploadContentMgr.remove(i_uploadContent);
                    i_uploadContent = null;
                }
            });

        }

        /**
         * Reads the key on every call: text and filename give the stored attachment name or <No
         * data> when no key is set, and url gives a built attachment URL or null.
         */
        public Object getAttributeValue(String attribute) {
            String key = (String) Util.getPropertyOfLogicBean(m_logicBean, i_mdProperty);
            if ("text".equals(attribute) || "filename".equals(attribute)) {
                if (key == null)
                    return "<No data>";
                else {
                    return AttachmentManagementFactory.getAttachmentManagement().readAttachmentName(key);
                }
            } else if ("url".equals(attribute)) {
                if (key == null) {
                    return null;
                } else {
                    return Util.buildAttachmentURL(key);
                }
            } else
                return super.getAttributeValue(attribute);
        }

        public String getUploadURL() {
            return i_uploadContent.getURL();
        }

    }

    /**
     * Binding for image properties: uploads are stored as image attachments and the property holds
     * the key; the image attribute yields the attachment URL.
     */
    public class IMAGEPropertyAdapterBinding extends PropertyAdapterBinding {
        class MyUploadContent extends DefaultUploadContent {

            public void beginPassing() {
            }

            public void endPassing() {
            }

            public void passClientFile(String fileName, byte[] content) {
                try {
                    int index = fileName.lastIndexOf('/');
                    if (index >= 0)
                        fileName = fileName.substring(index + 1);

                    // A positive property length is passed as both size limits for resizing; a
                    // length of zero or less stores the image unchanged.
                    if (i_mdProperty.getLength() > 0)
                        content = Util.adaptImageSizeKeepingRatioAndSize(content, i_mdProperty.getLength(),
                                i_mdProperty.getLength());

                    IAttachmentManagement am = AttachmentManagementFactory.getAttachmentManagement();
                    String key = am.storeAttachment("image", content, fileName, "Image");
                    Util.setPropertyInLogicBean(m_logicBean, i_mdProperty, key);

                } catch (Throwable t) {
                    CLog.L.log(CLog.LL_ERR, "Problem when storing attachment", t);
                }
            }

        }

        /**
         * Registered with UploadContentMgr in the constructor and removed when the workpage is
         * destroyed.
         */
        MyUploadContent i_uploadContent = new MyUploadContent();

        public IMAGEPropertyAdapterBinding(MDProperty mdProperty) {
            super("image", mdProperty);
            UploadContentMgr.add(i_uploadContent);

            getWorkpage().addLifecycleListener(new WorkpageDefaultLifecycleListener() {
                @Override
                public void reactOnDestroyed() {
                    super.reactOnDestroyed();
                    UploadContentMgr.remove(i_uploadContent);
                    i_uploadContent = null;
                }
            });

        }

        public Object getAttributeValue(String attribute) {
            if ("image".equals(attribute)) {
                String key = (String) Util.getPropertyOfLogicBean(m_logicBean, i_mdProperty);
                if (key == null) {
                    return null;
                } else {
                    return Util.buildAttachmentURL(key);
                }
            } else
                return super.getAttributeValue(attribute);
        }

        public String getUploadURL() {
            return i_uploadContent.getURL();
        }

        /**
         * A property id with the prefix image is decoded after its first five characters, e.g.
         * image120 passes 120 to decodeInt with 50 as its second argument; any other id gives 50.
         * getImageWidth uses the same rule.
         */
        public int getImageHeight() {
            if (i_mdProperty.getId().startsWith("image")) {
                return ValueManager.decodeInt(i_mdProperty.getId().substring(5), 50);
            } else {
                return 50;
            }
        }

        public int getImageWidth() {
            if (i_mdProperty.getId().startsWith("image")) {
                return ValueManager.decodeInt(i_mdProperty.getId().substring(5), 50);
            } else {
                return 50;
            }
        }
    }

    private void openValueHelp(FIELDPropertyAdapterBinding pab) {
        // Lets the form bean handle the valid-values request for the property of the given
        // binding.
        m_formBean.processValidValuesRequest(m_logicBean, pab.i_propertyName);
    }

    private void switchToStatus(String statusId) {
        m_formBean.switchToStatus(m_logicBean, statusId);
    }

    /**
     * Binding for entity functions: the only dynamic attribute is enabled, it has no settable
     * value, and an action is handed to the form bean with the function id.
     */
    public class FunctionAdapterBinding implements IComponentAdapterBinding {

        MDFunction i_function;
        
        Set<String> i_fixAttributes = new HashSet<String>(0);

        Set<String> i_dynamicAttributes = new HashSet<String>(0);

        public FunctionAdapterBinding(MDFunction function) {
            i_function = function;
            i_dynamicAttributes.add("enabled");
        }

        public Class getAttibuteType(String attributeName) {
            return String.class;
        }

        public Object getAttributeValue(String attributeName) {
            if ("enabled".equals(attributeName))
                return getEnabled();
            return null;
        }

        public Set<String> getDynamicAttributeNames() {
            return i_dynamicAttributes;
        }

        public Set<String> getFixAttributeNames() {
            return i_fixAttributes;
        }

        public void setAttributeValue(String attributeName, Object value) {
            // no set value
        }

        public void onAction(ActionEvent event) {
            m_formBean.processFunction(getLogicBean(), i_function.getId());
        }

        public boolean getEnabled() {
            return m_formBean.checkIfFunctionIsEnabled(m_logicBean, i_function.getId());
        }

    }

    /**
     * Base binding for one property. The value is read and written by reflection on the bean, or
     * on the logic bean itself when the property is a logic bean property; the getters and setters
     * reach the bean through the shared m_logicBean field.
     */
    public class PropertyAdapterBinding implements IComponentAdapterBinding {

        boolean i_containsError = false;

        String i_updateAttribute;

        String i_propertyName;

        MDProperty i_mdProperty;

        BeanIntrospector.PropertyIntrospectionInfo i_propertyIntrospectionInfo;

        Set<String> i_dynamicAttributes = new HashSet<String>(1);

        Set<String> i_fixAttributes = new HashSet<String>(0);
        
        Map<String, String> i_fixAttributeValues = new HashMap<String, String>(0);

        /**
         * Cached result of getTextImage, valid for the value string held in the next field.
         */
        String i_textImage = null;
        
        String i_textImageReferrredValueString = "";

        public PropertyAdapterBinding(String updateAttribute, MDProperty mdProperty) {
            i_propertyName = mdProperty.getId();
            i_updateAttribute = updateAttribute;
            i_mdProperty = mdProperty;
            // Getter and setter information comes from the bean class or the logic bean class,
            // matching where getAttributeValue and setAttributeValue later invoke them.
            if (mdProperty.isLogicBeanProperty() == false)
                i_propertyIntrospectionInfo = BeanIntrospector
                        .readProperties(m_beanClass).get(i_propertyName);
            else
                i_propertyIntrospectionInfo = BeanIntrospector
                        .readProperties(m_logicBeanClass).get(i_propertyName);

            // The updated attribute, enabled and bgpaint are always dynamic; textimage is added
            // only when the property provides an image. align, maxlength and flush are fix
            // attributes.
            i_dynamicAttributes.add(updateAttribute);
            i_dynamicAttributes.add("enabled");
            i_dynamicAttributes.add("bgpaint");
            if (MDUtil.checkIfPropertyProvidesImage(i_mdProperty))
                i_dynamicAttributes.add("textimage");
            i_fixAttributes.add("align");
            i_fixAttributes.add("maxlength");
            i_fixAttributes.add("flush");
        }

        /**
         * Only the updated attribute is typed by the getter's return type; every other attribute
         * is reported as String.
         */
        public Class getAttibuteType(String attribute) {
            if (i_updateAttribute.equals(attribute))
                return i_propertyIntrospectionInfo.getGetter().getReturnType();
            return String.class;
        }

        /**
         * The updated attribute is read by reflection and is null while no logic bean is set;
         * other names go to their getters, and unknown names are looked up in the values given
         * through setFixAttributeValue. Any failure is logged and yields null.
         */
        public Object getAttributeValue(String attribute) {
            try {
                if (i_updateAttribute.equals(attribute)) {
                    if (m_logicBean != null) {
                        if (i_mdProperty.isLogicBeanProperty() == false)
                            return i_propertyIntrospectionInfo.getGetter().invoke(m_logicBean.getBean(), null);
                        else
                            return i_propertyIntrospectionInfo.getGetter().invoke(m_logicBean, null);
                    } else
                        return null;
                } else if ("enabled".equals(attribute))
                    return getEnabled();
                else if ("bgpaint".equals((attribute)))
                    return getBgpaint();
                else if ("align".equals((attribute)))
                    return getAlign();
                else if ("maxlength".equals((attribute)))
                    return getMaxlength();
                else if ("textimage".equals((attribute)))
                    return getTextImage();
                else if ("flush".equals((attribute)))
                    return getFlush();
                else
                    return i_fixAttributeValues.get(attribute);
            } catch (Throwable t) {
                CLog.L.log(CLog.LL_ERR, "Could not access property: " + attribute, t);
                return null;
            }
        }

        public Set<String> getDynamicAttributeNames() {
            return i_dynamicAttributes;
        }

        public Set<String> getFixAttributeNames() {
            return i_fixAttributes;
        }

        public void onAction(ActionEvent event) {
            // do nothing
        }

        /**
         * Only the updated attribute is written; other names are ignored. A failing setter is
         * logged and rethrown as a WrapperError.
         */
        public void setAttributeValue(String attribute, Object value) {
            try {
                if (i_updateAttribute.equals(attribute))
                    if (i_mdProperty.isLogicBeanProperty() == false)
                        i_propertyIntrospectionInfo.getSetter().invoke(m_logicBean.getBean(), value);
                    else
                        i_propertyIntrospectionInfo.getSetter().invoke(m_logicBean, value);
            } catch (Throwable t) {
                CLog.L.log(CLog.LL_ERR, "Problems updateing the property " + i_propertyName);
                throw new WrapperError(t);
            }
        }

        /**
         * Adds the name to the fix attributes and stores the value that getAttributeValue returns
         * for it.
         */
        public void setFixAttributeValue(String attribute, String value) {
            i_fixAttributes.add(attribute);
            i_fixAttributeValues.put(attribute, value);
        }

        public boolean getEnabled() {
            return m_formBean.checkIfPropertyIsEnabled(m_logicBean, i_propertyName);
        }

        /**
         * Error state wins over the mandatory marker: error level 1 gives a background tint, level
         * 2 an error rectangle, and only with no error does a mandatory property get mandatory();
         * otherwise the result is null.
         */
        private String getBgpaint() {
            String result = null;
            int containsError = checkIfObjectContainsError();
            if (containsError >= 1)
                result = "background(#FF000008)";
            if (containsError >= 2)
                result = "rectangle(0,0,100%,100%,#FF000008);error()";
            int displayType = m_logicBean.getDisplayTypeForProperty(i_mdProperty.getId(),
                    getCurrentSessionInformation());
            // display type 3: mandatory
            if (displayType == ILogicBean.PDT_MANDATORY && result == null)
                result = "mandatory()";
            return result;
        }

        /**
         * Returns 0 with no current exception, 2 when the exception carries detail data naming
         * this property, and 1 for any other exception.
         */
        private int checkIfObjectContainsError() {
            Throwable exc = m_logicBean.getCurrentException();
            if (exc == null)
                return 0;
            if (exc instanceof ExceptionWithDetailData) {
                ExceptionWithDetailData ewdd = (ExceptionWithDetailData) exc;
                if (ewdd.getAffectedProperties().contains(i_mdProperty.getId()))
                    return 2;
            }
            return 1;
        }

        private String getAlign() {
            if (MDUtil.checkIfDataTypeIsNumber(i_mdProperty.getDataType())) {
                return "right";
            } else {
                return null;
            }
        }

        /**
         * Returns the length as text, e.g. 40 gives "40", and null when the length is zero or
         * less.
         */
        public String getMaxlength() {
            if (i_mdProperty.getLength() > 0) {
                return "" + i_mdProperty.getLength();
            } else {
                return null;
            }
        }

        /**
         * Recomputes the image URL only when the string form of the current value differs from the
         * one cached, so repeated renders of an unchanged value reuse the stored result.
         */
        public String getTextImage() {
            String currentValueString = "" + Util.getPropertyOfLogicBean(m_logicBean, i_mdProperty);
            if (i_textImageReferrredValueString.equals(currentValueString))
                return i_textImage;
            i_textImageReferrredValueString = currentValueString;
            i_textImage = MDUtil.getImageURLForrReferencedEntityBean(i_mdProperty, m_logicBean.getBean());
            return  i_textImage;
        }
        
        public boolean getFlush() {
            return i_mdProperty.getFlush();
        }
    }

    /**
     * Per extension aspect UI state: whether it is opened and which of the create and remove
     * actions are shown, based on the embedded beans in m_extensionAspects.
     */
    public class ExtensionAspectInfo {
        MDExtensionAspect i_mdExtensionAspect;

        boolean i_opened = true;

        public ExtensionAspectInfo(MDExtensionAspect mdExtensionAspect) {
            i_mdExtensionAspect = mdExtensionAspect;
        }

        public boolean isAvailable() {
            if (m_extensionAspects.containsKey(i_mdExtensionAspect.getId()))
                return true;
            else
                return false;
        }

        /**
         * Create is shown only when no embedded bean exists and the display type is above
         * PDT_DISABLED; isRemoveRendered mirrors this for an existing embedded bean.
         */
        public boolean isCreateRendered() {
            boolean result = isAvailable() == false;
            if (result == false)
                return false;
            int resultInt = m_logicBean.getDisplayTypeForExtensionAspect(i_mdExtensionAspect.getId(),
                    ThreadContext.currentInstance().getSessionInformation());
            if (resultInt <= ILogicBean.PDT_DISABLED)
                return false;
            return true;
        }

        public boolean isRemoveRendered() {
            boolean result = isAvailable();
            if (result == false)
                return false;
            int resultInt = m_logicBean.getDisplayTypeForExtensionAspect(i_mdExtensionAspect.getId(),
                    ThreadContext.currentInstance().getSessionInformation());
            if (resultInt <= ILogicBean.PDT_DISABLED)
                return false;
            return true;
        }

        /**
         * Calls the logic bean's no-argument method named create plus the capitalized aspect id,
         * e.g. createAddress for id address, found by reflection. Any failure is logged and
         * rethrown as a WrapperError. onRemove does the same with the remove prefix.
         */
        public void onCreate(ActionEvent event) {
            try {
                String methodName = "create" + Util.captitalizeFirst(i_mdExtensionAspect.getId());
                Method m = m_logicBean.getClass().getMethod(methodName, null);
                m.invoke(m_logicBean, null);
            } catch (Throwable t) {
                CLog.L.log(CLog.LL_ERR, "", t);
                throw new WrapperError(t);
            }

        }

        public void onRemove(ActionEvent event) {
            try {
                String methodName = "remove" + Util.captitalizeFirst(i_mdExtensionAspect.getId());
                Method m = m_logicBean.getClass().getMethod(methodName, null);
                m.invoke(m_logicBean, null);
            } catch (Throwable t) {
                CLog.L.log(CLog.LL_ERR, "", t);
                throw new WrapperError(t);
            }
        }

        public boolean isOpened() {
            return i_opened;
        }

        public void setOpened(boolean opened) {
            i_opened = opened;
        }
    }

    /**
     * Holds whether a sub-aspect is opened on the page.
     */
    public class SubAspectInfo {

        boolean i_opened = true;
        
        MDSubAspect i_mdSubAspect;
        
        public SubAspectInfo ( MDSubAspect mdSubAspect)
        {
            i_mdSubAspect = mdSubAspect;
        }
        
        public boolean isOpened() {
            return i_opened;
        }

        public void setOpened(boolean opened) {
            i_opened = opened;
        }
        
    }
    
    /**
     * One status menu entry; its action asks the form bean to switch the logic bean to the stored
     * status.
     */
    public class StatusAddon {
        FormDetailBeanStatusInfo i_statusInfo;

        public StatusAddon(FormDetailBeanStatusInfo statusInfo) {
            i_statusInfo = statusInfo;
        }

        public void onAction(ActionEvent event) {
            switchToStatus(i_statusInfo.getStatus());
        }
    }

    public class MyWorkpageLifeCycleListener extends WorkpageDefaultLifecycleListener {
        /**
         * With unsaved changes the close is refused by returning false and a popup asks the user;
         * only a yes answer closes the workpage, through the forced close. Without unsaved changes
         * the close proceeds.
         */
        public boolean close() {
            if (m_logicBean.containsUnsavedChanges()) {
                // ask whether to really close
                YESNOPopup.createInstance(
                      ResourceManager.getRuntimeInstance().readProperty("ccapporgeneral", "yesno_unsaveddata_title"),
                      ResourceManager.getRuntimeInstance().readProperty("ccapporgeneral", "yesno_unsaveddata_body"),
                        new YESNOPopup.IYesNoListener() {
                            public void reactOnYes() {
                                getWorkpageContainer().closeWorkpageForced(getWorkpage());
                            }

                            public void reactOnNo() {
                                // do nothing
                            }
                        });
                // return false => close by self will not close
                return false;
            }
            return true;
        }
    }

    /**
     * Callbacks the caller of a prepare method receives after save, OK, delete and back.
     */
    public interface IDetailBeanListener {
        public void reactOnSaved();

        public void reactOnOK();

        public void reactOnDeleted();

        public void reactOnClose();
    }
    
    /**
     * Looks for a class named by the UI package and the capitalized entity id plus FormDetailBean,
     * e.g. OrderFormDetailBean, with a public constructor taking this DetailBean. Any failure,
     * including a missing class or constructor, falls back to the generic FormDetailBean.
     */
    protected void createFormBean() {
        try {
            String capEntityIdString = Util.captitalizeFirst(m_mdEntity.getId());

            String className = m_mdEntity.getUiPackage() + "." + capEntityIdString + "FormDetailBean";
            Class clazz = Class.forName(className, false, HotDeployManager.currentClassLoader());
            Constructor constructor = clazz.getConstructor(new Class[] { DetailBean.class });
            m_formBean = (IFormDetailBean) constructor.newInstance(new Object[] { this });
        } catch (Throwable t) {
            m_formBean = new FormDetailBean(this);
        }
    }

}
