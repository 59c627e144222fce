/*
 * Wraps a ccumRole record, keyed by a String, as a logic bean. New records come from a fresh
 * DAOCcumRole, and the metadata entity is looked up by name in the current application. It owns no
 * child records or extensions, so each sub-bean hook is empty.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.LogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcumRole;
import org.daltenia.ccapporbaseapps.data.TCcumRole;

public class LBCcumRole extends LogicBean<TCcumRole, String, ILogicBean> {

	public LBCcumRole() {

	}

	public LBCcumRole(TCcumRole bean) {
		super(bean);
	}

	@Override
	protected TCcumRole createBean() {
		return createDAO().createNewInstance();
	}

	@Override
	protected DAOCcumRole createDAO() {
		return new DAOCcumRole();
	}

	@Override
	protected MDEntity createMDEntity() {
		// The entity is resolved by this name alone, so it has to match the metadata.
		return MDUtil.getEntity(MDUtil.getApplication(), "ccumRole");
	}

	@Override
	protected void completeTextByAutoTextProperties() {

	}

	@Override
	protected void completeSubBeans() throws Exception {

	}

	@Override
	protected void prepareSubBeans(boolean beanAlreadyExists) {

	}

	@Override
	protected void saveSubBeans() throws Exception {

	}

	@Override
	protected void deleteSubBeans() throws Exception {

	}

}
