/*
 * Wraps a cclmLanguage record, keyed by a String, as a logic bean. New records come from a fresh
 * DAOCclmLanguage, and the metadata entity is looked up by name in the current application. The
 * record has no child records or extensions, so each sub-bean hook is overridden with an empty
 * body.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.LogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCclmLanguage;
import org.daltenia.ccapporbaseapps.data.TCclmLanguage;

public class LBCclmLanguage extends LogicBean<TCclmLanguage, String, ILogicBean> {

	public LBCclmLanguage() {

	}

	public LBCclmLanguage(TCclmLanguage bean) {
		super(bean);
	}

	@Override
	protected TCclmLanguage createBean() {
		return createDAO().createNewInstance();
	}

	@Override
	protected DAOCclmLanguage createDAO() {
		return new DAOCclmLanguage();
	}

	@Override
	protected MDEntity createMDEntity() {
		// The string must match the entity name registered in the application metadata, because
		// that is the only key used for the lookup.
		return MDUtil.getEntity(MDUtil.getApplication(), "cclmLanguage");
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
