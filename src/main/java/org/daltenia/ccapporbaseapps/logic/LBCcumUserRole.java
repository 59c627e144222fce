/*
 * Wraps a ccumUserRole record as a logic bean with the composite key TCcumUserRolePK. LBCcumUser
 * creates and loads these beans as its "roles" children and fills their id from the user's id.
 * They have no dependents of their own, so each sub-bean hook is empty.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.LogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcumUserRole;
import org.daltenia.ccapporbaseapps.data.TCcumUserRole;
import org.daltenia.ccapporbaseapps.data.TCcumUserRolePK;

public class LBCcumUserRole extends LogicBean<TCcumUserRole, TCcumUserRolePK, ILogicBean> {

	public LBCcumUserRole() {

	}

	public LBCcumUserRole(TCcumUserRole bean) {
		super(bean);
	}

	@Override
	protected TCcumUserRole createBean() {
		return createDAO().createNewInstance();
	}

	@Override
	protected DAOCcumUserRole createDAO() {
		return new DAOCcumUserRole();
	}

	@Override
	protected MDEntity createMDEntity() {
		// The metadata entity is looked up only by this name, so it must match the registered
		// entity name.
		return MDUtil.getEntity(MDUtil.getApplication(), "ccumUserRole");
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
