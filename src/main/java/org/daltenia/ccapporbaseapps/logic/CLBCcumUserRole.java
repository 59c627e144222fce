/*
 * Connects TCcumUserRole records to the generic CrudLogicBean; the key is the composite
 * TCcumUserRolePK rather than a String. createDAO gives a new DAOCcumUserRole, and each record is
 * wrapped in an LBCcumUserRole.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcumUserRole;
import org.daltenia.ccapporbaseapps.data.TCcumUserRole;
import org.daltenia.ccapporbaseapps.data.TCcumUserRolePK;

public class CLBCcumUserRole extends CrudLogicBean<LBCcumUserRole, TCcumUserRole, TCcumUserRolePK> {

    @Override
    protected DAOCcumUserRole createDAO() {
        return new DAOCcumUserRole();
    }

    public LBCcumUserRole createNewInstance() {
        return new LBCcumUserRole();
    }

    @Override
    public LBCcumUserRole createLogicBean(TCcumUserRole bean) {
        return new LBCcumUserRole(bean);
    }
}
