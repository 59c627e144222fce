/*
 * Connects TCcumRole records to the generic CrudLogicBean with a String key: createDAO gives a new
 * DAOCcumRole, and each record is wrapped in an LBCcumRole.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcumRole;
import org.daltenia.ccapporbaseapps.data.TCcumRole;

public class CLBCcumRole extends CrudLogicBean<LBCcumRole, TCcumRole, String> {

    @Override
    protected DAOCcumRole createDAO() {
        return new DAOCcumRole();
    }

    public LBCcumRole createNewInstance() {
        return new LBCcumRole();
    }

    @Override
    public LBCcumRole createLogicBean(TCcumRole bean) {
        return new LBCcumRole(bean);
    }
}
