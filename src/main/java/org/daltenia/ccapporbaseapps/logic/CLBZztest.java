/*
 * Connects TZztest records to the generic CrudLogicBean with a String key: createDAO gives a new
 * DAOZztest, and each record is wrapped in an LBZztest.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOZztest;
import org.daltenia.ccapporbaseapps.data.TZztest;

public class CLBZztest extends CrudLogicBean<LBZztest, TZztest, String> {

    @Override
    protected DAOZztest createDAO() {
        return new DAOZztest();
    }

    public LBZztest createNewInstance() {
        return new LBZztest();
    }

    @Override
    public LBZztest createLogicBean(TZztest bean) {
        return new LBZztest(bean);
    }
}
