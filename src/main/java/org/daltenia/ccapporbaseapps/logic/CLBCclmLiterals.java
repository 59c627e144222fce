/*
 * Connects TCclmLiterals records to the generic CrudLogicBean; the key is the composite
 * TCclmLiteralsPK, not a String. createDAO gives a new DAOCclmLiterals, and each record is wrapped
 * in an LBCclmLiterals.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCclmLiterals;
import org.daltenia.ccapporbaseapps.data.TCclmLiterals;
import org.daltenia.ccapporbaseapps.data.TCclmLiteralsPK;

public class CLBCclmLiterals extends CrudLogicBean<LBCclmLiterals, TCclmLiterals, TCclmLiteralsPK> {

    @Override
    protected DAOCclmLiterals createDAO() {
        return new DAOCclmLiterals();
    }

    public LBCclmLiterals createNewInstance() {
        return new LBCclmLiterals();
    }

    @Override
    public LBCclmLiterals createLogicBean(TCclmLiterals bean) {
        return new LBCclmLiterals(bean);
    }
}
