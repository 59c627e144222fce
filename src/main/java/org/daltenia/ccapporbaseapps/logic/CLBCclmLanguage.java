/*
 * Connects TCclmLanguage records to the generic CrudLogicBean with a String key: createDAO gives a
 * new DAOCclmLanguage, and each record is wrapped in an LBCclmLanguage.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCclmLanguage;
import org.daltenia.ccapporbaseapps.data.TCclmLanguage;

public class CLBCclmLanguage extends CrudLogicBean<LBCclmLanguage, TCclmLanguage, String> {

    @Override
    protected DAOCclmLanguage createDAO() {
        return new DAOCclmLanguage();
    }

    public LBCclmLanguage createNewInstance() {
        return new LBCclmLanguage();
    }

    @Override
    public LBCclmLanguage createLogicBean(TCclmLanguage bean) {
        return new LBCclmLanguage(bean);
    }
}
