/*
 * Connects TCcsmStatusTransition records to the generic CrudLogicBean; the key is the composite
 * TCcsmStatusTransitionPK rather than a String. createDAO gives a new DAOCcsmStatusTransition, and
 * each record is wrapped in an LBCcsmStatusTransition.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcsmStatusTransition;
import org.daltenia.ccapporbaseapps.data.TCcsmStatusTransition;
import org.daltenia.ccapporbaseapps.data.TCcsmStatusTransitionPK;

public class CLBCcsmStatusTransition extends CrudLogicBean<LBCcsmStatusTransition, TCcsmStatusTransition, TCcsmStatusTransitionPK> {

    @Override
    protected DAOCcsmStatusTransition createDAO() {
        return new DAOCcsmStatusTransition();
    }

    public LBCcsmStatusTransition createNewInstance() {
        return new LBCcsmStatusTransition();
    }

    @Override
    public LBCcsmStatusTransition createLogicBean(TCcsmStatusTransition bean) {
        return new LBCcsmStatusTransition(bean);
    }
}
