/*
 * Connects TCcamAttachments records to the generic CrudLogicBean with a String key, supplying a
 * new DAOCcamAttachments for data access and wrapping each loaded record in an LBCcamAttachments,
 * or creating an empty one.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcamAttachments;
import org.daltenia.ccapporbaseapps.data.TCcamAttachments;

public class CLBCcamAttachments extends CrudLogicBean<LBCcamAttachments, TCcamAttachments, String> {

    @Override
    protected DAOCcamAttachments createDAO() {
        return new DAOCcamAttachments();
    }

    public LBCcamAttachments createNewInstance() {
        return new LBCcamAttachments();
    }

    @Override
    public LBCcamAttachments createLogicBean(TCcamAttachments bean) {
        return new LBCcamAttachments(bean);
    }
}
