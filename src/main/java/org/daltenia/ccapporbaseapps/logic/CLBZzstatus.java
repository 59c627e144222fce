/*
 * CRUD logic bean for zzstatus rows, keyed by the status string: it gives the base class a new
 * DAOZzstatus and wraps each TZzstatus it reads in an LBZzstatus.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOZzstatus;
import org.daltenia.ccapporbaseapps.data.TZzstatus;

/**
 * CRUD access for Zzstatus rows, keyed by a String.
 */
public class CLBZzstatus extends CrudLogicBean<LBZzstatus, TZzstatus, String> {

    @Override
    protected DAOZzstatus createDAO() {
        return new DAOZzstatus();
    }

    public LBZzstatus createNewInstance() {
        return new LBZzstatus();
    }

    @Override
    public LBZzstatus createLogicBean(TZzstatus bean) {
        return new LBZzstatus(bean);
    }
}
