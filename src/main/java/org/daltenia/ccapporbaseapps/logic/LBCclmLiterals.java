/*
 * Wraps a cclmLiterals record as a logic bean whose key is the composite TCclmLiteralsPK rather
 * than a single String. New records come from a fresh DAOCclmLiterals, and the metadata entity is
 * found by name in the current application. The record owns no sub-beans or extensions, so each
 * sub-bean hook has an empty body.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.LogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCclmLiterals;
import org.daltenia.ccapporbaseapps.data.TCclmLiterals;
import org.daltenia.ccapporbaseapps.data.TCclmLiteralsPK;

public class LBCclmLiterals extends LogicBean<TCclmLiterals, TCclmLiteralsPK, ILogicBean> {

	public LBCclmLiterals() {

	}

	public LBCclmLiterals(TCclmLiterals bean) {
		super(bean);
	}

	@Override
	protected TCclmLiterals createBean() {
		return createDAO().createNewInstance();
	}

	@Override
	protected DAOCclmLiterals createDAO() {
		return new DAOCclmLiterals();
	}

	@Override
	protected MDEntity createMDEntity() {
		// The lookup matches on this name alone, so it must be kept equal to the entity name in
		// the metadata.
		return MDUtil.getEntity(MDUtil.getApplication(), "cclmLiterals");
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
