/*
 * Wraps a ccumUser record, keyed by a String, as a logic bean with two kinds of dependents. The
 * first is an optional single LBCcamImages extension, linked through its entityKey to the user's
 * unique key and registered as "images". The second is a list of LBCcumUserRole children, linked
 * through their id to the user's id and registered as "roles". The overridden hooks read both when
 * the record exists, copy the keys into them, save them by deleting then rewriting, and delete
 * them with the user.
 */
package org.daltenia.ccapporbaseapps.logic;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.interfaces.CrudQuery;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.LogicBean;
import org.daltenia.ccappor.rt.logic.LogicBeanList;
import org.daltenia.ccapporbaseapps.data.DAOCcamImages;
import org.daltenia.ccapporbaseapps.data.DAOCcumUser;
import org.daltenia.ccapporbaseapps.data.DAOCcumUserRole;
import org.daltenia.ccapporbaseapps.data.TCcamImages;
import org.daltenia.ccapporbaseapps.data.TCcumUser;
import org.daltenia.ccapporbaseapps.data.TCcumUserRole;

public class LBCcumUser extends LogicBean<TCcumUser, String, ILogicBean> {

	/**
	 * Null means the user has no image extension; it is set by readImages or createImages and
	 * cleared by removeImages.
	 */
	LBCcamImages m_images;

	/**
	 * Created lazily by prepareSubBeans, readRoles or createRoles; completeRoles, saveRoles and
	 * deleteRoles iterate it without a null check.
	 */
	LogicBeanList<LBCcumUserRole> m_roles;

	public LBCcumUser() {

	}

	public LBCcumUser(TCcumUser bean) {
		super(bean);
	}

	@Override
	protected TCcumUser createBean() {
		return createDAO().createNewInstance();
	}

	@Override
	protected DAOCcumUser createDAO() {
		return new DAOCcumUser();
	}

	@Override
	protected MDEntity createMDEntity() {
		return MDUtil.getEntity(MDUtil.getApplication(), "ccumUser");
	}

	@Override
	protected void completeTextByAutoTextProperties() {

	}

	@Override
	protected void completeSubBeans() throws Exception {

		completeImages();

		completeRoles();

	}

	@Override
	protected void prepareSubBeans(boolean beanAlreadyExists) {

		// Images are read only for an existing record, so for a new user m_images stays as it was,
		// and it is registered below only if present.
		if (beanAlreadyExists) {

			readImages();

		}
		if (m_images != null) {
			m_extensionBeans.put("images", m_images);
		}
		if (m_roles == null) {
			m_roles = new LogicBeanList<LBCcumUserRole>();
		}
		m_subBeans.put("roles", m_roles);
		if (beanAlreadyExists) {

			readRoles();

		}

	}

	@Override
	protected void saveSubBeans() throws Exception {

		saveImages();

		saveRoles();

	}

	@Override
	protected void deleteSubBeans() throws Exception {

		deleteImages();

		deleteRoles();

	}

	/** Complex object extension images 
	 * 
	 */
	public LBCcamImages getImages() {

		return m_images;

	}

	public LogicBeanList<LBCcumUserRole> getRoles() {
		return m_roles;
	}

	protected void readImages() {

		DAOCcamImages dao = new DAOCcamImages();
		List params = new ArrayList();
		params.add(m_bean.getUniqueKey());
		CrudQuery query = new CrudQuery("entityKey=:p0", params);
		List<TCcamImages> beans = dao.query(query);
		// With no matching row the extension is null. With several rows only the first one is
		// used; for example, rows [x, y] make m_images wrap x.
		if (beans == null || beans.size() == 0) {
			m_images = null;
		} else {

			m_images = new LBCcamImages(beans.get(0));
			m_images.setOwner(this, ROLE_EXTENSIONASPECT, "images");

		}

	}

	/**
	 * Replaces any current extension with a new one keyed to this user's unique key, then notifies
	 * listeners that "images" changed.
	 */
	public LBCcamImages createImages() {

		CLBCcamImages crud = new CLBCcamImages();
		m_images = crud.createNewInstance();
		m_images.setOwner(this, ROLE_EXTENSIONASPECT, "images");
		m_images.getBean().setEntityKey(getBean().getUniqueKey());
		m_extensionBeans.put("images", m_images);
		callListenersExtensionAspectChanged("images");
		return m_images;

	}

	/**
	 * Does nothing if there is no extension; otherwise it drops it from memory and the extension
	 * map. The stored row goes only when saveImages or deleteImages runs its delete by entityKey.
	 */
	public void removeImages() {
		if (m_images == null) {
			return;
		}
		m_images = null;
		m_extensionBeans.remove("images");
		callListenersExtensionAspectChanged("images");
	}

	/**
	 * Deletes by query on entityKey, so every image row stored for this user is removed, not just
	 * the one held in m_images.
	 */
	protected void deleteImages() {
		DAOCcamImages dao = new DAOCcamImages();
		List params = new ArrayList();
		params.add(m_bean.getUniqueKey());
		CrudQuery query = new CrudQuery("entityKey=:p0", params);
		dao.delete(query);
	}

	protected void saveImages() throws Exception {
		// The delete runs before the null check, so saving a user whose extension was removed
		// erases the stored images.
		deleteImages();
		if (m_images == null) {
			return;
		}
		m_images.save();
	}

	/**
	 * Re-copies the user's unique key so an extension created before that key was set is still
	 * linked to the right user.
	 */
	protected void completeImages() throws Exception {
		if (m_images == null) {
			return;
		}
		m_images.getBean().setEntityKey(getBean().getUniqueKey());
	}

	protected void readRoles() {

		if (m_roles == null) {
			m_roles = new LogicBeanList<LBCcumUserRole>();
		}
		m_roles.clear();

		DAOCcumUserRole dao = new DAOCcumUserRole();
		List params = new ArrayList();
		// Roles are matched on the user's id, whereas images use the unique key; for id "u1" every
		// user-role row with id "u1" is loaded.
		params.add(m_bean.getId());
		CrudQuery query = new CrudQuery("id=:p0", params);
		List<TCcumUserRole> beans = dao.query(query);
		for (TCcumUserRole bean : beans) {
			LBCcumUserRole newLB = new LBCcumUserRole(bean);
			newLB.setOwner(this, ROLE_SUBASPECT, "roles");
			m_roles.add(newLB);
		}

	}

	public LBCcumUserRole createRoles() {
		return createRoles(-1);
	}

	/**
	 * A negative index appends and any other value inserts there. With roles [r1, r2],
	 * createRoles(1) gives [r1, new, r2], and createRoles() passes -1 to append.
	 */
	public LBCcumUserRole createRoles(int index) {

		if (m_roles == null) {
			m_roles = new LogicBeanList<LBCcumUserRole>();
		}

		CLBCcumUserRole crud = new CLBCcumUserRole();
		LBCcumUserRole newLogicBean = crud.createNewInstance();
		newLogicBean.setOwner(this, ROLE_SUBASPECT, "roles");
		if (index < 0) {
			m_roles.add(newLogicBean);
		} else {
			m_roles.add(index, newLogicBean);
		}
		newLogicBean.getBean().setId(getBean().getId());
		return newLogicBean;

	}

	public void removeRoles(LBCcumUserRole logicBean) {
		if (m_roles == null) {
			return;
		}
		m_roles.remove(logicBean);
	}

	/**
	 * This deletes only the roles in the in-memory list. A role removed through removeRoles is
	 * deleted by LogicBean.deleteRemovedSubBeans.
	 */
	protected void deleteRoles() {
		for (LBCcumUserRole logicBean : m_roles) {
			logicBean.deleteBean();
		}
	}

	protected void saveRoles() throws Exception {
		// Each listed role row is deleted and then saved again, so stored rows match the in-memory
		// list.
		deleteRoles();
		for (LBCcumUserRole logicBean : m_roles) {
			logicBean.save();
		}
	}

	/**
	 * Copies the user's current id into every role, so a role created before the id changed is
	 * saved under the new id.
	 */
	protected void completeRoles() throws Exception {
		for (LBCcumUserRole logicBean : m_roles) {
			logicBean.getBean().setId(getBean().getId());
		}
	}

}
