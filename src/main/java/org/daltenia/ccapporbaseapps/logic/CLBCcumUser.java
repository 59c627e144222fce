/*
 * Connects TCcumUser records to the generic CrudLogicBean with a String key: createDAO gives a new
 * DAOCcumUser, and each record is wrapped in an LBCcumUser.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcumUser;
import org.daltenia.ccapporbaseapps.data.TCcumUser;

public class CLBCcumUser extends CrudLogicBean<LBCcumUser, TCcumUser, String> {

    @Override
    protected DAOCcumUser createDAO() {
        return new DAOCcumUser();
    }

    public LBCcumUser createNewInstance() {
        return new LBCcumUser();
    }

    @Override
    public LBCcumUser createLogicBean(TCcumUser bean) {
        return new LBCcumUser(bean);
    }
}
