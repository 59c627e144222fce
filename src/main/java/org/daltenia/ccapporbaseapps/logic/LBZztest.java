/*
 * Wraps a zztest record, keyed by a String, as a logic bean. New records come from a fresh
 * DAOZztest, and the metadata entity is found by name in the current application. It has no
 * sub-beans or extensions, so each sub-bean hook has an empty body.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.LogicBean;
import org.daltenia.ccapporbaseapps.data.DAOZztest;
import org.daltenia.ccapporbaseapps.data.TZztest;

public class LBZztest extends LogicBean<TZztest, String, ILogicBean> {

	public LBZztest() {

	}

	public LBZztest(TZztest bean) {
		super(bean);
	}

	@Override
	protected TZztest createBean() {
		return createDAO().createNewInstance();
	}

	@Override
	protected DAOZztest createDAO() {
		return new DAOZztest();
	}

	@Override
	protected MDEntity createMDEntity() {
		// This name is the only key for the metadata lookup, so it must equal the entity name
		// there.
		return MDUtil.getEntity(MDUtil.getApplication(), "zztest");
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
