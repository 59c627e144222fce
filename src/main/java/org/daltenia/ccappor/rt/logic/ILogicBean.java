/*
 * Contract of a logic bean that wraps a persistent bean. It exposes the bean and its last saved
 * version, the entity metadata, and per-session display types for properties, functions and
 * aspects. It also covers sub-beans and extension beans, an owner chain typed by OWNERLBCLASS, and
 * lifecycle hooks that run from creation and load through check and save to delete. The ROLE_
 * constants tell setOwner whether a bean is a sub aspect or an extension aspect.
 */
package org.daltenia.ccappor.rt.logic;

import java.util.List;
import java.util.Set;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDFunction;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.rt.context.ISessionInformation;

public interface ILogicBean<BEANCLASS, OWNERLBCLASS extends ILogicBean>
{
    /**
     * Display type values run from hidden through disabled and edit to mandatory, 0 to 3.
     */
    public static final int PDT_HIDDEN = 0;

    public static final int PDT_DISABLED = 1;

    public static final int PDT_EDIT = 2;

    public static final int PDT_MANDATORY = 3;

    /**
     * Role values passed to setOwner together with the aspect id.
     */
    public static final int ROLE_SUBASPECT = 0;

    public static final int ROLE_EXTENSIONASPECT = 1;

    public BEANCLASS getBean();

    public BEANCLASS getLastSavedVersionOfBean();

    public boolean isNew();

    public boolean containsUnsavedChanges();

    public MDEntity getMDEntity();
    
    public String getUniqueKeyOfBean();

    /**
     * Properties and functions each have a string-id overload and a metadata overload, and every
     * variant takes session information.
     */
    public int getDisplayTypeForProperty(String propertyId, ISessionInformation sessionInformation);

    public int getDisplayTypeForProperty(MDProperty mdProperty, ISessionInformation sessionInformation);

    public int getDisplayTypeForFunction(String functionId, ISessionInformation sessionInformation);

    public int getDisplayTypeForFunction(MDFunction mdFunction, ISessionInformation sessionInformation);

    public int getDisplayTypeForSubAspect(String subAspectId, ISessionInformation sessionInformation);

    public int getDisplayTypeForExtensionAspect(String extensionAspectId, ISessionInformation sessionInformation);

    public Set<String> getSubBeanIds();

    public Set<String> getExtensionBeanIds();

    public ILogicBean<?, ?> getExtensionBean(String extensionAspectId);

    /**
     * The extension found by class name for this logic bean class, or null.
     */
    public ILogicBeanExtension getExtensionBean();

    public LogicBeanList<? extends ILogicBean<?, ?>> getSubBeans(String subBeanId);

    public ILogicBean<?, ?> createSubBean(String subBeanId) throws Exception;

    public ILogicBean<?, ?> createSubBean(String subBeanId, int index) throws Exception;

    public void removeSubBean(String subBeanId, ILogicBean<?, ?> subBean) throws Exception;

    public void setOwner(OWNERLBCLASS owner, int role, String aspectId);

    public OWNERLBCLASS getOwner();

    public ILogicBean getTopOwner();

    /**
     * These hooks share their names and signatures with methods of ILogicBeanExtension.
     */
    public void processAfterCreation() throws Exception;

    public void processAfterLoad() throws Exception;

    public void executeFunction(String functionId) throws Exception;

    public void synchronize() throws Exception;

    public void validate() throws Exception;

    public void processBeforeCheck() throws Exception;

    public void check() throws Exception;

    public void processAfterCheck() throws Exception;

    public void post() throws Exception;

    public void processBeforeSave() throws Exception;

    public void save() throws Exception;

    /**
     * Unlike the other hooks, processAfterSave declares no checked exception.
     */
    public void processAfterSave();

    public Throwable getCurrentException();

    public void delete() throws Exception;

    public void deleteBean();

    public List<Object> queryValidEntities(String propertyId);

    /**
     * Returns nothing, so any result has to go into the passed list.
     */
    public void queryWithinOwnObjects(List<Object> objects, Class clazz);
    
    public IPropertyValueCheck getPropertyValueCheckInstance(String propertyId);

    /**
     * Listeners are notified by aspect id when an extension aspect changes.
     */
    public void addListener(ILogicBeanListener listener);
    
    public void removeListener(ILogicBeanListener listener);
    

}
