/*
 * Wraps a ccsmStatusTransition record as a logic bean with the composite key
 * TCcsmStatusTransitionPK. LBCcsmStatus creates, loads and owns these beans as its "transitions"
 * children and sets their status field. This class has no children of its own, so each sub-bean
 * hook is empty.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.LogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcsmStatusTransition;
import org.daltenia.ccapporbaseapps.data.TCcsmStatusTransition;
import org.daltenia.ccapporbaseapps.data.TCcsmStatusTransitionPK;

public class LBCcsmStatusTransition extends LogicBean<TCcsmStatusTransition, TCcsmStatusTransitionPK, ILogicBean> {

	public LBCcsmStatusTransition() {

	}

	public LBCcsmStatusTransition(TCcsmStatusTransition bean) {
		super(bean);
	}

	@Override
	protected TCcsmStatusTransition createBean() {
		return createDAO().createNewInstance();
	}

	@Override
	protected DAOCcsmStatusTransition createDAO() {
		return new DAOCcsmStatusTransition();
	}

	@Override
	protected MDEntity createMDEntity() {
		// The metadata entity is found by this name in the current application, so the string must
		// match the registered entity.
		return MDUtil.getEntity(MDUtil.getApplication(), "ccsmStatusTransition");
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
