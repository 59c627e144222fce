package org.daltenia.ccapporbaseapps.literalmgmt;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.logic.DefaultLogicBeanExtension;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccapporbaseapps.logic.LBCclmLiterals;
import org.daltenia.util.log.CLog;

/**
 * Logic bean extension for logic beans handling literals: on creation of a logic bean
 * it creates the literal sub beans for the mandatory languages and for the current
 * language of the session.
 */
public class LiteralManagementLogicBeanExtension extends DefaultLogicBeanExtension {

    /**
     * Set by init before any of the processing callbacks run.
     */
    ILogicBean m_logicBean;

    @Override
    public void init(ILogicBean logicBean) {
        m_logicBean = logicBean;
    }

    /**
     * If the entity has no auto texts: create literal sub beans to allow to change text
     */
    @Override
    public void processAfterCreation() throws Exception {
        // Entities with auto texts get their texts another way, so no literal sub beans are
        // created.
        if (m_logicBean.getMDEntity().getAutoTexts().size() > 0) {
            // handling by auto texts - no additional actions
            return;
        }
        
        // Failures are logged and swallowed, so creation of the logic bean still succeeds without
        // default literals.
        try {
            // create sub logic beans for the mandatory languages and the current language
            List<String> ls = LiteralManagementStarter.getInstance().getMandatoryLanguages(m_logicBean.getMDEntity());
            // Tracks added languages so the current language is not created twice when it is also
            // mandatory.
            Set<String> languages = new HashSet<String>();
            for(String l : ls) {
                LBCclmLiterals lit = (LBCclmLiterals)m_logicBean.createSubBean("literals");
                lit.getBean().setLanguage(l);
                languages.add(l);
            }
            // Example: mandatory "DE" and "EN", session "FR" gives three literals; session "EN"
            // gives two.
            String currentLanguage = ThreadContext.currentInstance().getSessionInformation().getLanguage();
            if (languages.contains(currentLanguage) == false) {
                LBCclmLiterals lit = (LBCclmLiterals)m_logicBean.createSubBean("literals");
                lit.getBean().setLanguage(currentLanguage);
                languages.add(currentLanguage);
            }
        } catch (Throwable t) {
            CLog.L.log(CLog.LL_ERR, "Problem occurred when creating default language objects", t);
        }
    }

    @Override
    public void processAfterLoad() throws Exception {
        
    }

    @Override
    public void processBeforeCheck() throws Exception {

    }

    @Override
    public void check() throws Exception {
    }
    
    @Override
    public void processAfterCheck() throws Exception {
    }
    
    @Override
    public void processBeforeSave() throws Exception {

    }
    
    @Override
    public void executeFunction(String functionId) throws Exception {
    }
    
    @Override
    public void processAfterSave() {
    }

}
