/*
 * Connects TCcssStreamStore records to the generic CrudLogicBean; the key is the composite
 * TCcssStreamStorePK rather than a String. createDAO gives a new DAOCcssStreamStore, and each
 * record is wrapped in an LBCcssStreamStore.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcssStreamStore;
import org.daltenia.ccapporbaseapps.data.TCcssStreamStore;
import org.daltenia.ccapporbaseapps.data.TCcssStreamStorePK;

public class CLBCcssStreamStore extends CrudLogicBean<LBCcssStreamStore, TCcssStreamStore, TCcssStreamStorePK> {

    @Override
    protected DAOCcssStreamStore createDAO() {
        return new DAOCcssStreamStore();
    }

    public LBCcssStreamStore createNewInstance() {
        return new LBCcssStreamStore();
    }

    @Override
    public LBCcssStreamStore createLogicBean(TCcssStreamStore bean) {
        return new LBCcssStreamStore(bean);
    }
}
