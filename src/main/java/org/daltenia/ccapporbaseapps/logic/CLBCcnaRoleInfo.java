/*
 * Connects TCcnaRoleInfo records to the generic CrudLogicBean with a String key: createDAO gives a
 * new DAOCcnaRoleInfo, and each record is wrapped in an LBCcnaRoleInfo.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcnaRoleInfo;
import org.daltenia.ccapporbaseapps.data.TCcnaRoleInfo;

public class CLBCcnaRoleInfo extends CrudLogicBean<LBCcnaRoleInfo, TCcnaRoleInfo, String> {

    @Override
    protected DAOCcnaRoleInfo createDAO() {
        return new DAOCcnaRoleInfo();
    }

    public LBCcnaRoleInfo createNewInstance() {
        return new LBCcnaRoleInfo();
    }

    @Override
    public LBCcnaRoleInfo createLogicBean(TCcnaRoleInfo bean) {
        return new LBCcnaRoleInfo(bean);
    }
}
