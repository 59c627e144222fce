/*
 * Logic bean for a single TCcamAttachments record with a String key, taking its metadata from the
 * current application's "ccamAttachments" entity. Apart from creating its record, DAO and
 * metadata, its hooks for auto texts and sub beans do nothing.
 */
package org.daltenia.ccapporbaseapps.logic;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.LogicBean;
import org.daltenia.ccapporbaseapps.data.DAOCcamAttachments;
import org.daltenia.ccapporbaseapps.data.TCcamAttachments;

public class LBCcamAttachments extends LogicBean<TCcamAttachments, String, ILogicBean> {

    public LBCcamAttachments() {

    }

    public LBCcamAttachments(TCcamAttachments bean) {
        super(bean);
    }

    @Override
    protected TCcamAttachments createBean() {
        return createDAO().createNewInstance();
    }

    @Override
    protected DAOCcamAttachments createDAO() {
        return new DAOCcamAttachments();
    }

    @Override
    protected MDEntity createMDEntity() {
        return MDUtil.getEntity(MDUtil.getApplication(), "ccamAttachments");
    }

    @Override
    protected void completeTextByAutoTextProperties() {

    }

    @Override
    protected void completeSubBeans() throws Exception {
    }

    @Override
    protected void prepareSubBeans(boolean beanAlreadyExists) {
    }

    @Override
    protected void saveSubBeans() throws Exception {
        // TODO: Implement saving of sub logic beans logic here
    }

    @Override
    protected void deleteSubBeans() throws Exception {
        // TODO: Implement deletion of sub logic beans logic here
    }
}
