/*
 * Connects TCcamImages records to the generic CrudLogicBean with a String key: createDAO gives a
 * new DAOCcamImages, and each record is wrapped in an LBCcamImages.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.rt.logic.CrudLogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcamImages;
import org.daltenia.ccapporbaseapps.data.TCcamImages;

public class CLBCcamImages extends CrudLogicBean<LBCcamImages, TCcamImages, String> {

    @Override
    protected DAOCcamImages createDAO() {
        return new DAOCcamImages();
    }

    public LBCcamImages createNewInstance() {
        return new LBCcamImages();
    }

    @Override
    public LBCcamImages createLogicBean(TCcamImages bean) {
        return new LBCcamImages(bean);
    }
}
