/*
 * Connects TCcsmStatus records to the generic CrudLogicBean with a String key: createDAO gives a
 * new DAOCcsmStatus, and each record is wrapped in an LBCcsmStatus.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcsmStatus;
import org.daltenia.ccapporbaseapps.data.TCcsmStatus;

public class CLBCcsmStatus extends CrudLogicBean<LBCcsmStatus, TCcsmStatus, String> {

    @Override
    protected DAOCcsmStatus createDAO() {
        return new DAOCcsmStatus();
    }

    public LBCcsmStatus createNewInstance() {
        return new LBCcsmStatus();
    }

    @Override
    public LBCcsmStatus createLogicBean(TCcsmStatus bean) {
        return new LBCcsmStatus(bean);
    }
}
