/*
 * Wraps one persistent object together with named lists of child logic beans, keyed extension
 * logic beans and pluggable extensions, and drives its life cycle of creation, loading, checking,
 * saving and deleting. The public operations delete, post and save run their steps inside
 * TransactionalCommand. Each phase first recurses into the sub-bean lists and extension beans,
 * then handles the own bean, and finally calls every extension in list order. A snapshot of the
 * bean and shallow copies of the sub-bean lists, taken after load and after each save, let
 * containsUnsavedChanges compare change counters and let deleteRemovedSubBeans find removed
 * children. Display types combine the extensions' logic, role- and status-based settings and the
 * owner's restrictions, and any value at or below PDT_DISABLED is returned at once.
 */
package org.daltenia.ccappor.rt.logic;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.MDAddReference;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDFunction;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.context.IOperation;
import org.daltenia.ccappor.rt.context.ISessionInformation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.context.TransactionalCommand;
import org.daltenia.ccappor.rt.dao.ICrudDAO;
import org.daltenia.ccappor.rt.interfaces.CrudEqualsQuery;
import org.daltenia.ccappor.rt.interfaces.ICloneable;
import org.daltenia.ccappor.rt.interfaces.ITrackable;
import org.daltenia.ccappor.rt.logic.inputstatus.PropertyInputStatusManager;
import org.daltenia.ccappor.rt.logic.usermgmt.UserManagementFactory;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.log.CLog;

/**
 * OBJECTCLASS is the wrapped object type, OBJECTKEYCLASS is the key type the DAO extracts and
 * reads by, and OWNERLBCLASS is the type of the logic bean that owns this one.
 */
public abstract class LogicBean<OBJECTCLASS, OBJECTKEYCLASS, OWNERLBCLASS extends ILogicBean> implements ILogicBean<OBJECTCLASS, OWNERLBCLASS> {

	protected OBJECTCLASS m_bean;
	/**
	 * Set by createClonedLastSavedBean and used by containsUnsavedChanges. It is null for a new
	 * bean until its first save, and it stays unset for beans that are not ICloneable.
	 */
	protected OBJECTCLASS m_lastSavedVersionOfBean;

	/**
	 * Filled by the subclass in prepareSubBeans; every phase and containsUnsavedChanges walk these
	 * lists.
	 */
	protected Map<String, LogicBeanList<? extends ILogicBean<?, ?>>> m_subBeans = new HashMap<String, LogicBeanList<? extends ILogicBean<?, ?>>>();
	/**
	 * Shallow list copies under the same ids as m_subBeans. It is empty for a new bean until the
	 * first save, so deleteRemovedSubBeans has nothing to delete before then.
	 */
	protected Map<String, LogicBeanList<? extends ILogicBean<?, ?>>> m_lastSavedVersionOfSubBeans = new HashMap<String, LogicBeanList<? extends ILogicBean<?, ?>>>();

	/**
	 * Visited in every phase right after the sub-bean lists, and checked for unsaved changes.
	 */
	protected Map<String, ILogicBean<?, ?>> m_extensionBeans = new HashMap<String, ILogicBean<?, ?>>();

	protected OWNERLBCLASS m_owner;
	protected String m_nameInOwner;
	/**
	 * Compared with ROLE_SUBASPECT in getDisplayTypeForName to choose which owner method is asked
	 * for this bean's display type.
	 */
	protected int m_roleInOwner;
	/**
	 * Global provider extensions come first and the concrete class extension last; this order is
	 * the call order of every hook.
	 */
	protected List<ILogicBeanExtension> m_extensions = new ArrayList<ILogicBeanExtension>();
	/**
	 * The concrete extension found by prepareExtensions, or null if none could be loaded.
	 */
	protected ILogicBeanExtension m_extension;
	/**
	 * True from the no-argument constructor until processAfterSaveBean; it decides key display and
	 * the duplicate-key check.
	 */
	protected boolean m_new = false;

	protected MDEntity m_mdEntity;

	/**
	 * Holds the exception from the last failing phase and is reset to null when a phase succeeds.
	 */
	protected Exception m_currentException;

	protected Set<ILogicBeanListener> m_listeners = new HashSet<ILogicBeanListener>();

	/**
	 * Keyed by property id; only properties whose check class could be instantiated have an entry.
	 */
	Map<String, IPropertyValueCheck> m_propertyValueCheckInstances = new HashMap<String, IPropertyValueCheck>();

	/**
	 * Constructor for a new object. m_mdEntity must exist before prepareExtensions and
	 * prepareValueCheckInstances, which both read it. No snapshot is taken here;
	 * containsUnsavedChanges reports true through isNew instead.
	 */
	public LogicBean() {
		m_bean = createBean();
		m_new = true;
		m_lastSavedVersionOfBean = null;
		m_lastSavedVersionOfSubBeans.clear();
		m_mdEntity = createMDEntity();
		prepareExtensions();
		prepareValueCheckInstances();
		prepareSubBeans(false);
		// Extensions are initialised only after the sub-bean lists have been prepared.
		initExtensions();
		try {
			// A failing creation hook fails the whole constructor with a WrapperError after
			// logging.
			processAfterCreation();
		} catch (Throwable t) {
			CLog.L.log(CLog.LL_ERR, "Problems when loading bean, processin afterCreation", t);
			throw new WrapperError(t);
		}
	}

	/**
	 * Constructor for a loaded object. It takes the saved snapshot once the sub-beans are read
	 * and before the hooks run, so containsUnsavedChanges compares against the state as loaded.
	 */
	public LogicBean(OBJECTCLASS bean) {
		m_bean = bean;
		m_new = false;
		m_mdEntity = createMDEntity();
		prepareExtensions();
		prepareValueCheckInstances();
		prepareSubBeans(true);
		createClonedLastSavedBean();
		initExtensions();
		try {
			// A failing load hook is logged and the constructor fails with a WrapperError, so no
			// half-loaded instance is returned.
			processAfterLoad();
		} catch (Throwable t) {
			CLog.L.log(CLog.LL_ERR, "Problems when loading bean, processin afterLoad", t);
			throw new WrapperError(t);
		}
	}

	protected abstract OBJECTCLASS createBean();

	protected abstract void prepareSubBeans(boolean load);

	@Override
	public OBJECTCLASS getBean() {
		return m_bean;
	}

	@Override
	public OBJECTCLASS getLastSavedVersionOfBean() {
		return m_lastSavedVersionOfBean;
	}

	@Override
	public MDEntity getMDEntity() {
		return m_mdEntity;
	}

	@Override
	public String getUniqueKeyOfBean() {
		// The base class reports no unique key.
		return null;
	}

	@Override
	public boolean isNew() {
		return m_new;
	}

	@Override
	public Throwable getCurrentException() {
		return m_currentException;
	}

	@Override
	public void setOwner(OWNERLBCLASS owner, int roleInOwner, String nameInOwner) {
		m_owner = owner;
		m_roleInOwner = roleInOwner;
		m_nameInOwner = nameInOwner;
	}

	@Override
	public Set<String> getSubBeanIds() {
		// Returns the map's live key view, not a copy.
		return m_subBeans.keySet();
	}

	@Override
	public Set<String> getExtensionBeanIds() {
		return m_extensionBeans.keySet();
	}

	@Override
	public LogicBeanList<? extends ILogicBean<?, ?>> getSubBeans(String subBeansId) {
		return m_subBeans.get(subBeansId);
	}

	@Override
	public ILogicBean<?, ?> getExtensionBean(String extensionBeanId) {
		return m_extensionBeans.get(extensionBeanId);
	}

	@Override
	public ILogicBeanExtension getExtensionBean() {
		return m_extension;
	}

	@Override
	public void addListener(ILogicBeanListener listener) {
		m_listeners.add(listener);
	}

	@Override
	public void removeListener(ILogicBeanListener listener) {
		m_listeners.remove(listener);
	}

	@Override
	public IPropertyValueCheck getPropertyValueCheckInstance(String property) {
		return m_propertyValueCheckInstances.get(property);
	}

	@Override
	public OWNERLBCLASS getOwner() {
		return m_owner;
	}

	/**
	 * Walks the owner chain recursively and returns the bean with no owner; a bean without an
	 * owner returns itself.
	 */
	@Override
	public ILogicBean getTopOwner() {
		if (m_owner == null) {
			return this;
		}
		return m_owner.getTopOwner();
	}

	/**
	 * Returns true at the first sign of change. A new bean always counts as changed. For an
	 * ITrackable bean with a snapshot, differing trackIndex values mean a change; for example 7
	 * against a snapshot's 6 returns true without visiting any children. Otherwise each sub-bean
	 * list's counter is compared with its saved copy, each child is asked recursively, and finally
	 * each extension bean is asked.
	 */
	@Override
	public boolean containsUnsavedChanges() {
		if (isNew()) {
			return true;
		}
		if (m_bean instanceof ITrackable && m_lastSavedVersionOfBean != null) {
			int counter = ((ITrackable) m_bean).trackIndex();
			int clonedCounter = ((ITrackable) m_lastSavedVersionOfBean).trackIndex();
			if (counter != clonedCounter) {
				return true;
			}
		}

		for (Iterator iterator = m_subBeans.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			LogicBeanList lbl = m_subBeans.get(key);
			int counter = lbl.trackIndex();
			LogicBeanList lastSavedLbl = m_lastSavedVersionOfSubBeans.get(key);
			// Lists without a saved copy skip the counter comparison, but their children are still
			// checked.
			if (lastSavedLbl != null) {
				int clonedCounter = lastSavedLbl.trackIndex();
				if (counter != clonedCounter) {
					return true;
				}
			}
			for (Object lb : lbl) {
				if (((ILogicBean) lb).containsUnsavedChanges()) {
					return true;
				}
			}
		}

		for (Iterator iterator = m_extensionBeans.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			ILogicBean lb = m_extensionBeans.get(key);
			if (lb.containsUnsavedChanges()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * In one transaction, deletes children removed since the last save, then the current children,
	 * and then the own bean last.
	 */
	@Override
	public void delete() throws Exception {
		TransactionalCommand.execute(new IOperation() {
			@Override
			public void run() throws Exception {
				deleteRemovedSubBeans();
				deleteSubBeans();
				deleteBean();
			}
		});
	}

	/**
	 * An exception in validate or processBeforeSave aborts before anything is saved. The
	 * after-save hooks, which take the new snapshot, run only when save returned normally.
	 */
	@Override
	public void post() throws Exception {
		/*
		 * A: validate B: save
		 */
		TransactionalCommand.execute(new IOperation() {
			@Override
			public void run() throws Exception {
				validate();
				processBeforeSave();
				save();
				processAfterSave();
			}
		});
	}

	/**
	 * Saves without validating. Removed children are deleted first, then the current children are
	 * saved, and the own bean is saved last.
	 */
	@Override
	public void save() throws Exception {
		TransactionalCommand.execute(new IOperation() {
			@Override
			public void run() throws Exception {
				deleteRemovedSubBeans();
				saveSubBeans();
				saveBean();
			}
		});
	}

	/**
	 * Sub-beans removed from their list since the last save or load are deleted, so the list
	 * contents become the stored state.
	 */
	protected void deleteRemovedSubBeans() throws Exception {
		for (String key : m_lastSavedVersionOfSubBeans.keySet()) {
			for (ILogicBean<?, ?> lb : m_lastSavedVersionOfSubBeans.get(key)) {
				// Assumes every id in the saved copies still has a list in m_subBeans. Membership
				// uses the list's contains, so a child still present is not deleted.
				if (!m_subBeans.get(key).contains(lb)) {
					lb.delete();
				}
			}
		}
	}

	@Override
	public void processAfterCreation() throws Exception {
		for (ILogicBeanExtension extension : m_extensions) {
			extension.processAfterCreation();
		}

	}

	@Override
	public void processAfterLoad() throws Exception {
		// The same pattern is used by the other phases: children and extension beans first, then
		// the own bean. On failure the exception is kept in m_currentException and rethrown; on
		// success it is cleared.
		try {
			processAfterLoadBeans();
			processAfterLoadBean();
			m_currentException = null;
		} catch (Exception exc) {
			m_currentException = exc;
			throw exc;
		}
	}

	@Override
	public void processBeforeCheck() throws Exception {
		try {
			processBeforeCheckBeans();
			processBeforeCheckBean();
			m_currentException = null;
		} catch (Exception exc) {
			m_currentException = exc;
			throw exc;
		}
	}

	/**
	 * Runs only the before-check phase, which completes sub-beans and auto text, without checking.
	 */
	@Override
	public void synchronize() throws Exception {
		processBeforeCheck();
	}

	/**
	 * The phases run in this order; if an earlier phase throws, check and the after-check hooks do
	 * not run.
	 */
	@Override
	public void validate() throws Exception {
		processBeforeCheck();
		check();
		processAfterCheck();
	}

	@Override
	public void check() throws Exception {
		try {
			checkSubBeans();
			checkBean();
			m_currentException = null;
		} catch (Exception exc) {
			m_currentException = exc;
			throw exc;
		}
	}

	@Override
	public void processAfterCheck() throws Exception {
		try {
			processAfterCheckBeans();
			processAfterCheckBean();
			m_currentException = null;
		} catch (Exception exc) {
			m_currentException = exc;
			throw exc;
		}
	}

	@Override
	public void processBeforeSave() throws Exception {
		try {
			processBeforeSaveSubBeans();
			processBeforeSaveBean();
			m_currentException = null;
		} catch (Exception exc) {
			m_currentException = exc;
			throw exc;
		}
	}

	/**
	 * Unlike the other phases, this one neither records nor clears m_currentException.
	 */
	@Override
	public void processAfterSave() {
		processAfterSaveSubBeans();
		processAfterSaveBean();
	}

	@Override
	public void executeFunction(String functionId) throws Exception {
		// The base class does nothing with the id itself; each extension receives it in list
		// order.
		for (ILogicBeanExtension extension : m_extensions) {
			extension.executeFunction(functionId);
		}
	}

	@Override
	public void removeSubBean(String subBeanId, ILogicBean<?, ?> subBean) throws Exception {
		try {
			String methodName = "remove" + Util.captitalizeFirst(subBeanId);
			Method[] methods = this.getClass().getMethods();
			for (Method m : methods) {
				if (m.getName().equals(methodName)) {
					m.invoke(this, subBean);
					return;
				}
			}
		} catch (Throwable t) {
			throw new Exception(t);
		}
	}

	@Override
	public ILogicBean<?, ?> createSubBean(String subBeanId) throws Exception {
		try {
			String methodName = "create" + Util.captitalizeFirst(subBeanId);
			// A null parameter-type array selects the method with no parameters; a missing method
			// or a result that is not an ILogicBean ends up wrapped in Exception.
			Method m = this.getClass().getMethod(methodName, null);
			Object subBean = m.invoke(this, null);
			return (ILogicBean) subBean;
		} catch (Throwable t) {
			throw new Exception(t);
		}
	}

	@Override
	public ILogicBean<?, ?> createSubBean(String subBeanId, int index) throws Exception {
		try {
			String methodName = "create" + Util.captitalizeFirst(subBeanId);
			// This variant selects the method named "create" plus the capitalised id that takes
			// one int parameter, the position for the new sub-bean.
			Method m = this.getClass().getMethod(methodName, int.class);
			Object subBean = m.invoke(this, index);
			return (ILogicBean) subBean;
		} catch (Throwable t) {
			throw new Exception(t);
		}
	}

	@Override
	public void queryWithinOwnObjects(List<Object> result, Class entityClass) {
		if (m_bean.getClass() == entityClass) {
			result.add(m_bean);
		}
		for (String subBeanId : getSubBeanIds()) {
			LogicBeanList<? extends ILogicBean<?, ?>> subLogicBeans = getSubBeans(subBeanId);
			for (ILogicBean lb : subLogicBeans) {
				lb.queryWithinOwnObjects(result, entityClass);
			}
		}
	}

	/**
	 * Returns the objects of the linked entity whose linked property equals the given value. When
	 * the property is linked within the own object, the valid entities are filtered in memory.
	 * Otherwise a DAO is instantiated by class name and queried with equality conditions. For
	 * linked property L and one additional reference F to T, the query uses properties [L, T] and
	 * parameters [value, this bean's F]. Every failure becomes a WrapperError.
	 */
	protected List<Object> queryLinkedEntity(String property, Object currentyPropertyValue) {
		try {
			List<Object> result = new ArrayList<Object>();
			MDEntity mde = MDUtil.getEntityForLogicBeanClass(MDUtil.getApplication(), this.getClass());
			MDProperty mdp = MDUtil.getProperty(mde, property);
			String mdeLinkedName = mdp.getLinkedEntity();
			MDEntity mdeLinked = MDUtil.getEntity(MDUtil.getApplication(), mdeLinkedName);
			if (mdp.isLinkedWithinOwnObject()) {
				List<Object> vvs = queryValidEntities(property);
				for (Object vv : vvs) {
					Object vvPropertyValue = Util.getPropertyOfObject(vv, mdp.getLinkedProperty());
					// A null linked value on a candidate never matches.
					if (vvPropertyValue != null && vvPropertyValue.equals(currentyPropertyValue)) {
						result.add(vv);
					}
				}
				return result;
			}
			String daoClassName = MDUtil.getDAOClassName(mdeLinked);
			Class c = Class.forName(daoClassName);
			ICrudDAO<Object, ?> dao = (ICrudDAO) c.newInstance();
			List<String> properties = new ArrayList<String>();
			List<Object> parameters = new ArrayList<Object>();
			properties.add(mdp.getLinkedProperty());
			parameters.add(currentyPropertyValue);
			for (MDAddReference ar : mdp.getAddReferences()) {
				properties.add(ar.getToProperty());
				parameters.add(Util.getPropertyOfObject(m_bean, ar.getFromProperty()));
			}
			CrudEqualsQuery query = new CrudEqualsQuery(properties, parameters);
			result = dao.query(query);
			return result;
		} catch (Throwable t) {
			throw new WrapperError(t);
		}
	}

	@Override
	public List<Object> queryValidEntities(String property) {
		return ValidValuesResolver.queryValidEntities(this, property);
	}

	@Override
	public int getDisplayTypeForProperty(String propertyName,  ISessionInformation sessionInformation) {
		MDProperty mdp = MDUtil.getProperty(m_mdEntity, propertyName);
		return getDisplayTypeForProperty(mdp, sessionInformation);
	}

	/**
	 * Step 4 applies only when the result is exactly PDT_EDIT, and its order matters: status beats
	 * key, and key beats mandatory. For example, a mandatory key on a loaded bean becomes
	 * PDT_DISABLED. If anything fails, the catch block decides from metadata alone, where
	 * mandatory is tested first, so a mandatory key then yields PDT_MANDATORY even on a loaded
	 * bean.
	 */
	@Override
	public int getDisplayTypeForProperty(MDProperty mdProperty, ISessionInformation sessionInformation) {
		try {

			/*
			 * Step 1: what the logic determines = this is the most important
			 */
			int result = getDisplayTypeForPropertyByLogic(mdProperty);

			if (result <= PDT_DISABLED) {
				return result;
			}

			/*
			 * Step 2: if explicitely defined by role
			 */
			int resultByName = getDisplayTypeForName(mdProperty.getId(), sessionInformation, true);
			if (resultByName <= PDT_DISABLED) {
				return resultByName;
			}

			/*
			 * Step 3: take the one with "highest" rank
			 */
			if (resultByName > result) {
				result = resultByName;
			}

			/*
			 * Step 4: the default specifications
			 */

			if (result == PDT_EDIT) {
				if (mdProperty.isMandatory()) {
					result = PDT_MANDATORY;
				}
				if (mdProperty.isKey()) {
					if (this.isNew()) {
						result = PDT_MANDATORY;
					} else {
						result = PDT_DISABLED;
					}
				}
				if (mdProperty.isStatus()) {
					result = PDT_DISABLED;
				}
			}

			return result;

		} catch (Throwable t) {
			CLog.L.log(CLog.LL_ERR, "", t);
			if (mdProperty.isMandatory()) {
				return PDT_MANDATORY;
			}
			if (mdProperty.isKey()) {
				if (this.isNew()) {
					return PDT_MANDATORY;
				} else {
					return PDT_DISABLED;
				}
			}
			if (mdProperty.isStatus()) {
				return PDT_DISABLED;
			}
			return PDT_DISABLED;
		}
	}

	/**
	 * Takes the minimum over all extensions; for results 3 and 1, 1 wins. The Integer.MAX_VALUE
	 * sentinel remains only when there are no extensions, or when they all return it, and it then
	 * becomes PDT_EDIT.
	 */
	protected int getDisplayTypeForPropertyByLogic(MDProperty mdProperty) {
		int result = Integer.MAX_VALUE;
		for (ILogicBeanExtension extension : m_extensions) {
			int extensionResult = extension.getDisplayTypeForProperty(mdProperty);
			if (extensionResult < result) {
				result = extensionResult;
			}
		}
		if (result == Integer.MAX_VALUE) {
			result = PDT_EDIT;
		}
		return result;
	}

	@Override
	public int getDisplayTypeForFunction(String functionName,  ISessionInformation sessionInformation) {
		// The "fct_", "sub_" and "ext_" prefixes keep functions and aspects apart from property
		// ids in the same lookup. withError is false, so failures fall back to PDT_EDIT.
		return getDisplayTypeForName("fct_" + functionName, sessionInformation, false);
	}

	@Override
	public int getDisplayTypeForFunction(MDFunction mdFunction,  ISessionInformation sessionInformation) {
		return getDisplayTypeForName("fct_" + mdFunction.getId(), sessionInformation, false);
	}

	@Override
	public int getDisplayTypeForSubAspect(String subAspectName,  ISessionInformation sessionInformation) {
		return getDisplayTypeForName("sub_" + subAspectName, sessionInformation, false);
	}

	@Override
	public int getDisplayTypeForExtensionAspect(String extensionAspectName,  ISessionInformation sessionInformation) {
		return getDisplayTypeForName("ext_" + extensionAspectName, sessionInformation, false);
	}

	/**
	 * The bean's current status is read from the status property as a String, and the user's
	 * preferred role is looked up. Without a role the result stays PDT_EDIT. A result above
	 * PDT_DISABLED is then capped by the owner, who is asked about this bean's aspect name and
	 * recurses further up the chain. For example, PDT_EDIT here with the owner answering at or
	 * below PDT_DISABLED returns the owner's value.
	 */
	private int getDisplayTypeForName(String name,  ISessionInformation sessionInformation, boolean withError) {
		try {
			String status = null;
			MDProperty mdStatusProp = MDUtil.getStatusProperty(m_mdEntity);
			if (mdStatusProp != null) {
				status = (String) Util.getPropertyOfObject(getBean(), mdStatusProp.getId());
			}
			String role = null;
			if (UserManagementFactory.getUserManagement() != null && sessionInformation != null) {
				role = UserManagementFactory.getUserManagement().getPreferredRole(sessionInformation.getUser());
			}
			int result = PDT_EDIT;
			if (role != null) {
				result = PropertyInputStatusManager.getDisplayType(m_mdEntity.getId(), name, status, role);
			}
			if (result <= PDT_DISABLED) {
				return result;
			}
			if (m_owner == null) {
				return result;
			} else {
				int ownerResult = -1;
				if (m_roleInOwner == ROLE_SUBASPECT) {
					// The owner is asked with the thread context's session information, not the
					// one passed to this method.
					ownerResult = m_owner.getDisplayTypeForSubAspect(m_nameInOwner, ThreadContext.currentInstance().getSessionInformation());
				} else {
					ownerResult = m_owner.getDisplayTypeForExtensionAspect(m_nameInOwner, ThreadContext.currentInstance().getSessionInformation());
				}
				if (ownerResult > PDT_DISABLED) {
					return result;
				} else {
					return ownerResult;
				}
			}
		} catch (Throwable t) {
			if (withError) {
				throw new WrapperError(t);
			} else {
				CLog.L.log(CLog.LL_ERR, "", t);
				return PDT_EDIT;
			}
		}
	}

	protected void processAfterLoadBeans() throws Exception {
		// Each sub-bean list is visited before the extension beans; the other phase helpers below
		// follow the same order.
		for (String subBeanId : getSubBeanIds()) {
			processAfterLoadBeans(subBeanId);
		}
		for (ILogicBean<?, ?> extensionBean : m_extensionBeans.values()) {
			extensionBean.processAfterLoad();
		}
	}

	protected void processAfterLoadBeans(String subBeanId) throws Exception {
		LogicBeanList<? extends ILogicBean<?, ?>> subBeans = getSubBeans(subBeanId);
		for (ILogicBean<?, ?> subBean : subBeans) {
			subBean.processAfterLoad();
		}
	}

	protected void processAfterLoadBean() throws Exception {
		for (ILogicBeanExtension extension : m_extensions) {
			extension.processAfterLoad();
		}
	}

	protected void processBeforeCheckBeans() throws Exception {
		for (String subBeanId : getSubBeanIds()) {
			processBeforeCheckBeans(subBeanId);
		}
		for (ILogicBean<?, ?> extensionBean : m_extensionBeans.values()) {
			extensionBean.processBeforeCheck();
		}
	}

	protected void processBeforeCheckBeans(String subBeanId) throws Exception {
		LogicBeanList<? extends ILogicBean<?, ?>> subBeans = getSubBeans(subBeanId);
		for (ILogicBean<?, ?> subBean : subBeans) {
			subBean.processBeforeCheck();
		}
	}

	/**
	 * Sub-beans are completed and auto-text properties are filled before any extension's
	 * before-check hook runs.
	 */
	protected void processBeforeCheckBean() throws Exception {
		completeSubBeans();
		completeTextByAutoTextProperties();
		for (ILogicBeanExtension extension : m_extensions) {
			extension.processBeforeCheck();
		}
	}

	protected void processAfterCheckBeans() throws Exception {
		for (String subBeanId : getSubBeanIds()) {
			processAfterCheckBeans(subBeanId);
		}
		for (ILogicBean<?, ?> extensionBean : m_extensionBeans.values()) {
			extensionBean.processAfterCheck();
		}
	}

	protected void processAfterCheckBeans(String subBeanId) throws Exception {
		LogicBeanList<? extends ILogicBean<?, ?>> subBeans = getSubBeans(subBeanId);
		for (ILogicBean<?, ?> subBean : subBeans) {
			subBean.processAfterCheck();
		}
	}

	protected void processAfterCheckBean() throws Exception {
		for (ILogicBeanExtension extension : m_extensions) {
			extension.processAfterCheck();
		}
	}

	/**
	 * Children and extension beans are checked before the own bean, so a failing child stops the
	 * parent's checks.
	 */
	protected void checkSubBeans() throws Exception {
		for (String subBeanId : getSubBeanIds()) {
			checkSubBeans(subBeanId);
		}
		for (ILogicBean<?, ?> extensionBean : m_extensionBeans.values()) {
			extensionBean.check();
		}
	}

	protected void checkSubBeans(String subBeanId) throws Exception {
		LogicBeanList<? extends ILogicBean<?, ?>> subBeans = getSubBeans(subBeanId);
		for (ILogicBean<?, ?> subBean : subBeans) {
			subBean.check();
		}
	}

	/**
	 * The order matters: empty strings in linked properties become null before the mandatory and
	 * reference checks, so a blank reference counts as missing rather than as an unknown key. A
	 * missing key is reported as mandatory input before the duplicate-key read needs it.
	 */
	protected void checkBean() throws Exception {
		checkEmptyStringReplacedByNull();
		checkBeanMandatoryInput();
		checkNewBeanDoesNotExistYet();
		checkObjectReferences();
		checkObjectPropertyValues();
		// Extension checks run only after all built-in checks have passed.
		for (ILogicBeanExtension extension : m_extensions) {
			extension.check();
		}
	}

	protected void processBeforeSaveSubBeans() throws Exception {
		for (String subBeanId : getSubBeanIds()) {
			processBeforeSaveSubBeans(subBeanId);
		}
		for (ILogicBean<?, ?> extensionBean : m_extensionBeans.values()) {
			extensionBean.processBeforeSave();
		}
	}

	protected void processBeforeSaveSubBeans(String subBeanId) throws Exception {
		LogicBeanList<? extends ILogicBean<?, ?>> subBeans = getSubBeans(subBeanId);
		for (ILogicBean<?, ?> subBean : subBeans) {
			subBean.processBeforeSave();
		}
	}

	protected void processBeforeSaveBean() throws Exception {
		for (ILogicBeanExtension extension : m_extensions) {
			extension.processBeforeSave();
		}
	}

	protected void processAfterSaveSubBeans() {
		for (String subBeanId : getSubBeanIds()) {
			processAfterSaveSubBeans(subBeanId);
		}
		for (ILogicBean<?, ?> extensionBean : m_extensionBeans.values()) {
			extensionBean.processAfterSave();
		}
	}

	protected void processAfterSaveSubBeans(String subBeanId) {
		LogicBeanList<? extends ILogicBean<?, ?>> subBeans = getSubBeans(subBeanId);
		for (ILogicBean<?, ?> subBean : subBeans) {
			subBean.processAfterSave();
		}
	}

	/**
	 * Because the children's after-save hooks ran first, they have taken their snapshots before
	 * the parent's snapshot and list copies are refreshed here; only then does the bean stop
	 * counting as new.
	 */
	protected void processAfterSaveBean() {
		for (ILogicBeanExtension extension : m_extensions) {
			extension.processAfterSave();
		}
		createClonedLastSavedBean();
		m_new = false;
	}

	protected abstract void completeTextByAutoTextProperties() throws Exception;

	protected abstract void completeSubBeans() throws Exception;

	protected abstract void saveSubBeans() throws Exception;

	protected abstract void deleteSubBeans() throws Exception;

	protected void saveBean() throws Exception {
		CLog.L.log(CLog.LL_INF, "Saving object: " + m_bean.getClass().getSimpleName());
		// A fresh DAO is created for each save and each delete.
		ICrudDAO<OBJECTCLASS, OBJECTKEYCLASS> dao = createDAO();
		dao.save(m_bean);
	}

	public void deleteBean() {
		CLog.L.log(CLog.LL_INF, "Deleting object: " + m_bean.getClass().getSimpleName());
		ICrudDAO<OBJECTCLASS, OBJECTKEYCLASS> dao = createDAO();
		dao.delete(m_bean);
	}

	protected abstract ICrudDAO<OBJECTCLASS, OBJECTKEYCLASS> createDAO();

	protected abstract MDEntity createMDEntity();

	protected void checkNewBeanDoesNotExistYet() throws Exception {
		// Only new top-level beans are checked; sub-beans and loaded beans skip the read. A hit
		// reports every key property id at once.
		if (m_new && getOwner() == null) {
			ICrudDAO<OBJECTCLASS, OBJECTKEYCLASS> dao = createDAO();
			OBJECTKEYCLASS key = dao.extractKey(m_bean);
			OBJECTCLASS existingObject = dao.read(key);
			if (existingObject != null) {
				Set<String> keyProperties = new HashSet<String>();
				List<MDProperty> keyMdProperties = MDUtil.getKeys(m_mdEntity);
				for (MDProperty keyMdProperty : keyMdProperties) {
					keyProperties.add(keyMdProperty.getId());
				}
				throw new ExceptionObjectWithSameKeyAlreadyExists(this, keyProperties);
			}
		}
	}

	/**
	 * Only properties linked to another entity are touched, and whitespace-only strings count as
	 * empty too, so "  " becomes null. Read or write failures are ignored property by property.
	 */
	protected void checkEmptyStringReplacedByNull() throws Exception {
		List<MDProperty> properties = m_mdEntity.getProperties();
		for (MDProperty property : properties) {
			if (property.getLinkedEntity() != null) {
				try {
					Object value = Util.getPropertyOfObject(getBean(), property.getId());
					if (value != null && value instanceof String && ((String) value).trim().length() == 0) {
						Util.setPropertyInObject(getBean(), property.getId(), null);
					}
				} catch (Throwable t) {
				}
			}
		}
	}

	/**
	 * Which properties are mandatory follows the full display-type logic, including role, status
	 * and owner, not only the metadata flag. All missing values are collected and then reported in
	 * a single exception.
	 */
	protected void checkBeanMandatoryInput() throws Exception {
		boolean errorOccurred = false;
		Set<String> affectedProperties = new HashSet<String>();
		ISessionInformation sessionInformation = ThreadContext.currentInstance().getSessionInformation();
		for (MDProperty mdProperty : m_mdEntity.getProperties()) {
			int displayType = getDisplayTypeForProperty(mdProperty, sessionInformation);
			if (displayType == PDT_MANDATORY) {
				try {
					Object value = Util.getPropertyOfLogicBean(this, mdProperty);
					// Values are tested through toString, so a non-string such as the number 0
					// yields "0" and counts as present. Properties that cannot be read are
					// skipped.
					if (value == null || value.toString().trim().length() == 0) {
						errorOccurred = true;
						affectedProperties.add(mdProperty.getId());
					}

				} catch (Throwable t) {
				}
			}
		}
		if (errorOccurred) {
			throw new ExceptionManadatoryPropertyNotDefined(m_bean, affectedProperties);
		}
	}

	protected void checkObjectReferences() throws ExceptionPropertyReferenceDoesNotExist {
		for (MDProperty mdp : m_mdEntity.getProperties()) {
			if (mdp.getLinkedEntity() != null) {
				checkObjectReference(mdp);
			}
		}
	}

	/**
	 * Properties whose check instance failed to be created are skipped without error.
	 */
	protected void checkObjectPropertyValues() throws Exception {
		for (MDProperty mdp : m_mdEntity.getProperties()) {
			if (mdp.getValueCheckClass() != null) {
				IPropertyValueCheck pvc = this.m_propertyValueCheckInstances.get(mdp.getId());
				if (pvc != null) {
					Object value = Util.getPropertyOfLogicBean(this, mdp);
					pvc.checkPropertyValue(this, mdp, value);
				}
			}
		}
	}

	/**
	 * A null value needs no reference check. Any failure, including the missing-reference
	 * exception raised here, goes to the catch block. There every extension must confirm the
	 * reference through recheckObjectReference; the loop stops at the first false. With no
	 * extensions the flag stays false, so the error is rethrown. With two extensions answering
	 * true and then false, the error is rethrown too.
	 */
	protected void checkObjectReference(MDProperty mdp) throws ExceptionPropertyReferenceDoesNotExist {
		try {
			Object propValue = Util.getPropertyOfObject(getBean(), mdp.getId());
			if (propValue == null) {
				return;
			}
			CLog.L.log(CLog.LL_INF, "Checking object reference (" + m_mdEntity.getId() + "/" + mdp.getId() + ")");
			List<Object> os = queryLinkedEntity(mdp.getId(), propValue);
			if (os.size() < 1) {
				throw new ExceptionPropertyReferenceDoesNotExist(m_bean, new String[] { mdp.getId() });
			}
		} catch (Throwable t) {
			//Check if it could be the case that the check really is not successful
			boolean extensionCheckSuccessful = false;
			for (ILogicBeanExtension extension : m_extensions) {
				extensionCheckSuccessful = extension.recheckObjectReference(mdp, false);
				if (!extensionCheckSuccessful) {
					break;
				}
			}
			if (extensionCheckSuccessful) {
				return;
			}
			if (t instanceof ExceptionPropertyReferenceDoesNotExist) {
				throw (ExceptionPropertyReferenceDoesNotExist) t;
			}
			throw new WrapperError(t);
		}
	}

	/**
	 * Providers may return null to contribute no extension for this entity.
	 */
	protected void prepareExtensions() {
		/*
		 * global
		 */
		List<ILogicBeanExtensionProvider> globalProviders = GlobalLogicBeanExtensionProviders.getGlobalExtensionProviders();
		for (ILogicBeanExtensionProvider globalProvider : globalProviders) {
			ILogicBeanExtension extension = globalProvider.createExtension(m_mdEntity);
			if (extension == null) {
				continue;
			}
			m_extensions.add(extension);
		}
		/*
		 * concrete
		 */
		try {
			String extensionClassName = getClass().getName() + "Extension";
			int lastDot = extensionClassName.lastIndexOf('.');
			// The concrete extension lives in an "extensions" subpackage with "Extension"
			// appended; a.b.FooLB maps to a.b.extensions.FooLBExtension, because the second
			// substring keeps its leading dot. Any failure, including a missing class, leaves
			// m_extension null without logging.
			extensionClassName = extensionClassName.substring(0, lastDot) + ".extensions" + extensionClassName.substring(lastDot);
			Class extensionClass = Class.forName(extensionClassName, false, getClass().getClassLoader());
			ILogicBeanExtension extension = (ILogicBeanExtension) extensionClass.newInstance();
			m_extensions.add(extension);
			m_extension = extension;
		} catch (Throwable t) {
		}
	}

	/**
	 * Check classes are loaded through the hot-deploy class loader. Each one is initialised with
	 * this bean before the sub-beans are prepared. A failure is logged and leaves that property
	 * unchecked.
	 */
	protected void prepareValueCheckInstances() {
		for (MDProperty mdp : m_mdEntity.getProperties()) {
			if (mdp.getValueCheckClass() != null) {
				try {
					Class c = Class.forName(mdp.getValueCheckClass(), false, HotDeployManager.currentClassLoader());
					IPropertyValueCheck pvc = (IPropertyValueCheck) c.newInstance();
					pvc.init(this, mdp);
					m_propertyValueCheckInstances.put(mdp.getId(), pvc);
				} catch (Throwable t) {
					CLog.L.log(CLog.LL_ERR, "Problem occurred when creating property value check instance", t);
				}
			}
		}
	}

	/**
	 * Each extension is initialised with this bean, in list order.
	 */
	protected void initExtensions() {
		for (ILogicBeanExtension extension : m_extensions) {
			extension.init(this);
		}
	}

	/**
	 * This is called after load and after each save. Only ICloneable beans get a snapshot;
	 * otherwise m_lastSavedVersionOfBean keeps its old value. Each sub-bean list is copied
	 * shallowly; the copy keeps the list's change index as of this moment.
	 */
	protected void createClonedLastSavedBean() {
		if (m_bean instanceof ICloneable) {
			m_lastSavedVersionOfBean = (OBJECTCLASS) ((ICloneable) m_bean).createClone();
		}
		m_lastSavedVersionOfSubBeans.clear();
		for (String key : m_subBeans.keySet()) {
			// The clone copies the list, not the child beans, so later removals from m_subBeans
			// still show up here for deleteRemovedSubBeans.
			m_lastSavedVersionOfSubBeans.put(key, (LogicBeanList<? extends ILogicBean<?, ?>>) m_subBeans.get(key).clone());
		}
	}

	protected void callListenersExtensionAspectChanged(String extensionAspectId) {
		// Listeners are held in a HashSet, so the order in which they are notified is unspecified.
		for (ILogicBeanListener listener : m_listeners) {
			listener.reactOnExtensionAspectChanged(extensionAspectId);
		}
	}

	/**
	 * Null parts become empty strings. The separator is skipped while the buffer is still empty,
	 * so [a, null, b] gives "a, , b" but ["", b] gives just "b".
	 */
	protected String concatenate(String[] parts) {
		StringBuffer sb = new StringBuffer();
		for (String part : parts) {
			if (part == null) {
				part = "";
			}
			if (sb.length() != 0) {
				sb.append(", ");
			}
			sb.append(part);
		}
		return sb.toString();
	}

}
