/*
 * Wraps a ccnaRoleInfo record, keyed by a String, as a logic bean. New records come from a fresh
 * DAOCcnaRoleInfo, and the metadata entity is looked up by name in the current application. No
 * child records or extensions belong to it, so each sub-bean hook is overridden empty.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.LogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcnaRoleInfo;
import org.daltenia.ccapporbaseapps.data.TCcnaRoleInfo;

public class LBCcnaRoleInfo extends LogicBean<TCcnaRoleInfo, String, ILogicBean> {

	public LBCcnaRoleInfo() {

	}

	public LBCcnaRoleInfo(TCcnaRoleInfo bean) {
		super(bean);
	}

	@Override
	protected TCcnaRoleInfo createBean() {
		return createDAO().createNewInstance();
	}

	@Override
	protected DAOCcnaRoleInfo createDAO() {
		return new DAOCcnaRoleInfo();
	}

	@Override
	protected MDEntity createMDEntity() {
		// The entity is resolved only by this name, so renaming it in the metadata also needs a
		// change here.
		return MDUtil.getEntity(MDUtil.getApplication(), "ccnaRoleInfo");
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
