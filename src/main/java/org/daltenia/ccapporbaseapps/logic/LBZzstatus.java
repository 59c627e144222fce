/*
 * Logic bean for one zzstatus row that also manages three linked aspects: one status-info row
 * matched by the same status, plus one images row and any number of literal rows matched by the
 * row's unique key. prepareSubBeans loads these for an existing row and registers them in the base
 * class maps. completeSubBeans copies the current keys into them, and saveSubBeans deletes each
 * aspect's stored rows and writes the held beans again. The create and remove methods change only
 * the in-memory aspects until the next save.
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
import org.daltenia.ccappor.rt.logic.literalmgmt.LiteralManagementFactory;
import org.daltenia.ccapporbaseapps.data.DAOCcamImages;
import org.daltenia.ccapporbaseapps.data.DAOCclmLiterals;
import org.daltenia.ccapporbaseapps.data.DAOCcsmStatus;
import org.daltenia.ccapporbaseapps.data.DAOZzstatus;
import org.daltenia.ccapporbaseapps.data.TCcamImages;
import org.daltenia.ccapporbaseapps.data.TCclmLiterals;
import org.daltenia.ccapporbaseapps.data.TCcsmStatus;
import org.daltenia.ccapporbaseapps.data.TZzstatus;

/**
 * Logic bean for the status-managed "zzstatus" entity. It holds the status info extension linked
 * by the status, the images extension and the literal sub-beans linked by the unique key.
 */
public class LBZzstatus extends LogicBean<TZzstatus, String, ILogicBean> {

	LBCcsmStatus m_statusInfo;

	LBCcamImages m_images;

	/**
	 * Created by prepareSubBeans if absent; the save, delete and complete steps iterate it without
	 * a null check, so they rely on that call having run.
	 */
	LogicBeanList<LBCclmLiterals> m_literals;

	public LBZzstatus() {

	}

	public LBZzstatus(TZzstatus bean) {
		super(bean);
	}

	@Override
	protected TZzstatus createBean() {
		return createDAO().createNewInstance();
	}

	@Override
	protected DAOZzstatus createDAO() {
		return new DAOZzstatus();
	}

	@Override
	protected MDEntity createMDEntity() {
		return MDUtil.getEntity(MDUtil.getApplication(), "zzstatus");
	}

	/**
	 * Left empty, so nothing is added to the text here.
	 */
	@Override
	protected void completeTextByAutoTextProperties() {

	}

	@Override
	protected void completeSubBeans() throws Exception {

		// Copies the current status and unique key into the held aspects so they are saved against
		// this row's present values.
		completeStatusInfo();

		completeImages();

		completeLiterals();

	}

	@Override
	protected void prepareSubBeans(boolean beanAlreadyExists) {

		// Only an existing row has stored aspects to read; a new row keeps whatever the create
		// methods set up.
		if (beanAlreadyExists) {

			readStatusInfo();

		}
		if (m_statusInfo != null) {
			m_extensionBeans.put("statusInfo", m_statusInfo);
		}
		if (beanAlreadyExists) {

			readImages();

		}
		if (m_images != null) {
			m_extensionBeans.put("images", m_images);
		}
		if (m_literals == null) {
			m_literals = new LogicBeanList<LBCclmLiterals>();
		}
		// "literals" is always registered, even when empty, while the extensions are registered
		// only when present.
		m_subBeans.put("literals", m_literals);
		if (beanAlreadyExists) {

			readLiterals();

		}

	}

	@Override
	protected void saveSubBeans() throws Exception {

		// Each save step deletes the stored rows by the current key, then writes the held beans,
		// so a removed extension is gone after the save.
		saveStatusInfo();

		saveImages();

		saveLiterals();

	}

	@Override
	protected void deleteSubBeans() throws Exception {

		deleteStatusInfo();

		deleteImages();

		deleteLiterals();

	}

	public LBCcsmStatus getStatusInfo() {

		return m_statusInfo;

	}

	public LBCcamImages getImages() {

		return m_images;

	}

	public LogicBeanList<LBCclmLiterals> getLiterals() {
		return m_literals;
	}

	public void setLiteralText(String value) {
		// All four literal accessors delegate to the process-wide literal management, passing this
		// logic bean.
		LiteralManagementFactory.getLiteralManagement().setTextInLogicBean(this, value);
	}

	public String getLiteralText() {
		return LiteralManagementFactory.getLiteralManagement().getTextFromLogicBean(this);
	}

	public void setLiteralDescription(String value) {
		LiteralManagementFactory.getLiteralManagement().setDescriptionInLogicBean(this, value);
	}

	public String getLiteralDescription() {
		return LiteralManagementFactory.getLiteralManagement().getDescriptionFromLogicBean(this);
	}

	protected void readStatusInfo() {

		DAOCcsmStatus dao = new DAOCcsmStatus();
		List params = new ArrayList();
		params.add(m_bean.getStatus());
		CrudQuery query = new CrudQuery("status=:p0", params);
		// Only the first matching row is used; further rows with the same status are ignored here
		// but deleted by deleteStatusInfo.
		List<TCcsmStatus> beans = dao.query(query);
		if (beans == null || beans.size() == 0) {
			m_statusInfo = null;
		} else {

			m_statusInfo = new LBCcsmStatus(beans.get(0));
			m_statusInfo.setOwner(this, ROLE_EXTENSIONASPECT, "statusInfo");

		}

	}

	public LBCcsmStatus createStatusInfo() {

		CLBCcsmStatus crud = new CLBCcsmStatus();
		// Replaces any held status info without deleting it; the stored row is only replaced at
		// the next save.
		m_statusInfo = crud.createNewInstance();
		m_statusInfo.setOwner(this, ROLE_EXTENSIONASPECT, "statusInfo");
		// The new row takes this row's current status, which is its link.
		m_statusInfo.getBean().setStatus(getBean().getStatus());
		m_extensionBeans.put("statusInfo", m_statusInfo);
		callListenersExtensionAspectChanged("statusInfo");
		return m_statusInfo;

	}

	public void removeStatusInfo() {
		if (m_statusInfo == null) {
			return;
		}
		// Only the reference is dropped; saveStatusInfo then deletes the stored row.
		m_statusInfo = null;
		m_extensionBeans.remove("statusInfo");
		callListenersExtensionAspectChanged("statusInfo");
	}

	protected void deleteStatusInfo() {
		DAOCcsmStatus dao = new DAOCcsmStatus();
		List params = new ArrayList();
		params.add(m_bean.getStatus());
		CrudQuery query = new CrudQuery("status=:p0", params);
		// Deletes every status-info row whose status equals this row's status.
		dao.delete(query);
	}

	protected void saveStatusInfo() throws Exception {
		deleteStatusInfo();
		if (m_statusInfo == null) {
			return;
		}
		m_statusInfo.save();
	}

	protected void completeStatusInfo() throws Exception {
		if (m_statusInfo == null) {
			return;
		}
		m_statusInfo.getBean().setStatus(getBean().getStatus());
	}

	protected void readImages() {

		DAOCcamImages dao = new DAOCcamImages();
		List params = new ArrayList();
		// Images are linked by the unique key, e.g. "zzstatus:open" for status "open", not by the
		// status itself.
		params.add(m_bean.getUniqueKey());
		CrudQuery query = new CrudQuery("entityKey=:p0", params);
		List<TCcamImages> beans = dao.query(query);
		if (beans == null || beans.size() == 0) {
			m_images = null;
		} else {

			m_images = new LBCcamImages(beans.get(0));
			m_images.setOwner(this, ROLE_EXTENSIONASPECT, "images");

		}

	}

	public LBCcamImages createImages() {

		CLBCcamImages crud = new CLBCcamImages();
		m_images = crud.createNewInstance();
		m_images.setOwner(this, ROLE_EXTENSIONASPECT, "images");
		m_images.getBean().setEntityKey(getBean().getUniqueKey());
		m_extensionBeans.put("images", m_images);
		callListenersExtensionAspectChanged("images");
		return m_images;

	}

	public void removeImages() {
		if (m_images == null) {
			return;
		}
		m_images = null;
		m_extensionBeans.remove("images");
		callListenersExtensionAspectChanged("images");
	}

	protected void deleteImages() {
		DAOCcamImages dao = new DAOCcamImages();
		List params = new ArrayList();
		params.add(m_bean.getUniqueKey());
		CrudQuery query = new CrudQuery("entityKey=:p0", params);
		dao.delete(query);
	}

	protected void saveImages() throws Exception {
		deleteImages();
		if (m_images == null) {
			return;
		}
		m_images.save();
	}

	protected void completeImages() throws Exception {
		if (m_images == null) {
			return;
		}
		m_images.getBean().setEntityKey(getBean().getUniqueKey());
	}

	protected void readLiterals() {

		if (m_literals == null) {
			m_literals = new LogicBeanList<LBCclmLiterals>();
		}
		// Cleared before refilling so a repeated read does not duplicate entries.
		m_literals.clear();

		DAOCclmLiterals dao = new DAOCclmLiterals();
		List params = new ArrayList();
		params.add(m_bean.getUniqueKey());
		CrudQuery query = new CrudQuery("entityKey=:p0", params);
		List<TCclmLiterals> beans = dao.query(query);
		for (TCclmLiterals bean : beans) {
			LBCclmLiterals newLB = new LBCclmLiterals(bean);
			newLB.setOwner(this, ROLE_SUBASPECT, "literals");
			m_literals.add(newLB);
		}

	}

	public LBCclmLiterals createLiterals() {
		return createLiterals(-1);
	}

	public LBCclmLiterals createLiterals(int index) {

		if (m_literals == null) {
			m_literals = new LogicBeanList<LBCclmLiterals>();
		}

		CLBCclmLiterals crud = new CLBCclmLiterals();
		LBCclmLiterals newLogicBean = crud.createNewInstance();
		newLogicBean.setOwner(this, ROLE_SUBASPECT, "literals");
		// A negative index appends; otherwise List.add inserts there and throws
		// IndexOutOfBoundsException if the index exceeds the size. Example: with two literals,
		// index 0 puts the new one first.
		if (index < 0) {
			m_literals.add(newLogicBean);
		} else {
			m_literals.add(index, newLogicBean);
		}
		// The entity key is set after insertion, from this row's current unique key.
		newLogicBean.getBean().setEntityKey(getBean().getUniqueKey());
		return newLogicBean;

	}

	public void removeLiterals(LBCclmLiterals logicBean) {
		if (m_literals == null) {
			return;
		}
		m_literals.remove(logicBean);
	}

	protected void deleteLiterals() {
		for (LBCclmLiterals logicBean : m_literals) {
			// Deletes only the literals currently held in the list, each through its own logic
			// bean.
			logicBean.deleteBean();
		}
	}

	protected void saveLiterals() throws Exception {
		deleteLiterals();
		// Every held literal is deleted first and then saved again, in list order.
		for (LBCclmLiterals logicBean : m_literals) {
			logicBean.save();
		}
	}

	protected void completeLiterals() throws Exception {
		for (LBCclmLiterals logicBean : m_literals) {
			logicBean.getBean().setEntityKey(getBean().getUniqueKey());
		}
	}

}
