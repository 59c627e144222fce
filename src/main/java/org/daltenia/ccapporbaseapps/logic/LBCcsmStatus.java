/*
 * Wraps a ccsmStatus record, keyed by a String, as a logic bean that owns a list of
 * LBCcsmStatusTransition children. The children are linked through their status field. They are
 * loaded by querying on the parent's status and kept under the sub-bean name "transitions". The
 * overridden hooks read, complete, save and delete that list together with the parent.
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
import org.daltenia.ccapporbaseapps.data.DAOCcsmStatus;
import org.daltenia.ccapporbaseapps.data.DAOCcsmStatusTransition;
import org.daltenia.ccapporbaseapps.data.TCcsmStatus;
import org.daltenia.ccapporbaseapps.data.TCcsmStatusTransition;

public class LBCcsmStatus extends LogicBean<TCcsmStatus, String, ILogicBean> {

	/**
	 * Starts null and is created lazily by prepareSubBeans, readTransitions or createTransitions;
	 * completeTransitions, saveTransitions and deleteTransitions iterate it without a null check.
	 */
	LogicBeanList<LBCcsmStatusTransition> m_transitions;

	public LBCcsmStatus() {

	}

	public LBCcsmStatus(TCcsmStatus bean) {
		super(bean);
	}

	@Override
	protected TCcsmStatus createBean() {
		return createDAO().createNewInstance();
	}

	@Override
	protected DAOCcsmStatus createDAO() {
		return new DAOCcsmStatus();
	}

	@Override
	protected MDEntity createMDEntity() {
		return MDUtil.getEntity(MDUtil.getApplication(), "ccsmStatus");
	}

	@Override
	protected void completeTextByAutoTextProperties() {

	}

	@Override
	protected void completeSubBeans() throws Exception {

		completeTransitions();

	}

	@Override
	protected void prepareSubBeans(boolean beanAlreadyExists) {

		// The list is created and registered even for a new record, so callers can add transitions
		// before the first save.
		if (m_transitions == null) {
			m_transitions = new LogicBeanList<LBCcsmStatusTransition>();
		}
		m_subBeans.put("transitions", m_transitions);
		// Only a record that already exists can have stored transitions, so the database is read
		// only in that case.
		if (beanAlreadyExists) {

			readTransitions();

		}

	}

	@Override
	protected void saveSubBeans() throws Exception {

		saveTransitions();

	}

	@Override
	protected void deleteSubBeans() throws Exception {

		deleteTransitions();

	}

	public LogicBeanList<LBCcsmStatusTransition> getTransitions() {
		return m_transitions;
	}

	protected void readTransitions() {

		if (m_transitions == null) {
			m_transitions = new LogicBeanList<LBCcsmStatusTransition>();
		}
		// Clearing first makes a repeated read replace the list instead of adding duplicate
		// entries.
		m_transitions.clear();

		DAOCcsmStatusTransition dao = new DAOCcsmStatusTransition();
		List params = new ArrayList();
		params.add(m_bean.getStatus());
		// Selects every transition whose status equals this record's status; for status "OPEN", p0
		// is "OPEN" and all transition rows with that status are loaded.
		CrudQuery query = new CrudQuery("status=:p0", params);
		List<TCcsmStatusTransition> beans = dao.query(query);
		for (TCcsmStatusTransition bean : beans) {
			LBCcsmStatusTransition newLB = new LBCcsmStatusTransition(bean);
			newLB.setOwner(this, ROLE_SUBASPECT, "transitions");
			m_transitions.add(newLB);
		}

	}

	public LBCcsmStatusTransition createTransitions() {
		return createTransitions(-1);
	}

	/**
	 * A negative index appends, and any other index inserts at that position. With transitions [a,
	 * b], createTransitions(0) gives [new, a, b], while createTransitions() passes -1 and gives
	 * [a, b, new].
	 */
	public LBCcsmStatusTransition createTransitions(int index) {

		if (m_transitions == null) {
			m_transitions = new LogicBeanList<LBCcsmStatusTransition>();
		}

		CLBCcsmStatusTransition crud = new CLBCcsmStatusTransition();
		LBCcsmStatusTransition newLogicBean = crud.createNewInstance();
		newLogicBean.setOwner(this, ROLE_SUBASPECT, "transitions");
		if (index < 0) {
			m_transitions.add(newLogicBean);
		} else {
			m_transitions.add(index, newLogicBean);
		}
		// Copies the parent's status at creation time. completeTransitions copies it again later,
		// so a status changed afterwards still reaches the child.
		newLogicBean.getBean().setStatus(getBean().getStatus());
		return newLogicBean;

	}

	/**
	 * Does nothing when the list was never created; otherwise only the in-memory entry is dropped.
	 */
	public void removeTransitions(LBCcsmStatusTransition logicBean) {
		if (m_transitions == null) {
			return;
		}
		m_transitions.remove(logicBean);
	}

	protected void deleteTransitions() {
		for (LBCcsmStatusTransition logicBean : m_transitions) {
			logicBean.deleteBean();
		}
	}

	protected void saveTransitions() throws Exception {
		// Each listed transition is deleted first and then saved, so every stored row is rewritten
		// from the in-memory state.
		deleteTransitions();
		for (LBCcsmStatusTransition logicBean : m_transitions) {
			logicBean.save();
		}
	}

	/**
	 * Brings each child's status in line with the parent's current status, so saved transitions
	 * point at the right parent.
	 */
	protected void completeTransitions() throws Exception {
		for (LBCcsmStatusTransition logicBean : m_transitions) {
			logicBean.getBean().setStatus(getBean().getStatus());
		}
	}

}
