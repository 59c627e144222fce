/*
 * Wraps a ccssStreamStore record as a logic bean keyed by the composite TCcssStreamStorePK. New
 * records come from a fresh DAOCcssStreamStore, and the metadata entity is found by name in the
 * current application. No sub-beans or extensions belong to it, so each sub-bean hook is empty.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.LogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcssStreamStore;
import org.daltenia.ccapporbaseapps.data.TCcssStreamStore;
import org.daltenia.ccapporbaseapps.data.TCcssStreamStorePK;

public class LBCcssStreamStore extends LogicBean<TCcssStreamStore, TCcssStreamStorePK, ILogicBean> {

	public LBCcssStreamStore() {

	}

	public LBCcssStreamStore(TCcssStreamStore bean) {
		super(bean);
	}

	@Override
	protected TCcssStreamStore createBean() {
		return createDAO().createNewInstance();
	}

	@Override
	protected DAOCcssStreamStore createDAO() {
		return new DAOCcssStreamStore();
	}

	@Override
	protected MDEntity createMDEntity() {
		// The lookup uses only this name, so it must equal the entity name in the application
		// metadata.
		return MDUtil.getEntity(MDUtil.getApplication(), "ccssStreamStore");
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
