/*
 * Reads and writes multilingual literals for entities, using the literal and language tables and
 * the "literals" sub beans of a logic bean. Entities flagged as one-language-only are mapped to
 * the pseudo language "ALL" for row lookups, sub bean access and the SQL join. Other entities use
 * the caller's language or, when none is given, the session language from ThreadContext. The logic
 * bean methods share setLiteralInLogicBean and getLiteralFromLogicBean, where a type flag of 0
 * selects the text and 1 the description.
 */
package org.daltenia.ccapporbaseapps.literalmgmt;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.interfaces.CrudEqualsQuery;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.LogicBeanList;
import org.daltenia.ccappor.rt.logic.literalmgmt.ILiteralManagement;
import org.daltenia.ccapporbaseapps.data.DAOCclmLanguage;
import org.daltenia.ccapporbaseapps.data.DAOCclmLiterals;
import org.daltenia.ccapporbaseapps.data.TCclmLanguage;
import org.daltenia.ccapporbaseapps.data.TCclmLiterals;
import org.daltenia.ccapporbaseapps.data.TCclmLiteralsPK;
import org.daltenia.ccapporbaseapps.logic.LBCclmLiterals;

/**
 * Access to the literals in other applications.<br>
 * <br>
 * Note: The methods here always require to pass entity and unique key. This way this component here
 * can be embedded to any appliction. The same is true for any logic on the logic bean level. Here we
 * assume that the entity is a standard entity with standard fields for key and description
 */
public class LiteralManagement implements ILiteralManagement {

    @Override
    public List<String> getLanguages() {
        // Returns each language code in the order the DAO returns the rows; an empty table gives
        // an empty list.
        DAOCclmLanguage dao = new DAOCclmLanguage();
        List<TCclmLanguage> tLanguages = dao.queryAll();
        List<String> result = new ArrayList<String>();
        for (TCclmLanguage tLanguage : tLanguages) {
            result.add(tLanguage.getLanguage());
        }
        return result;
    }

    @Override
    public String getDescriptionForKey(MDEntity mdEntity, String key, String language) {
        // A language passed by the caller is ignored for one-language entities, because their
        // literals are read under "ALL"; null is returned when no row exists for that language and
        // key.
        if (mdEntity.isWithOneLanguageOnly()) {
            language = "ALL";
        }
        TCclmLiterals tLiteral = readLiteralsForKey(mdEntity, key, language);
        if (tLiteral == null) {
            return null;
        }
        return tLiteral.getDescription();
    }

    @Override
    public String getTextForKey(MDEntity mdEntity, String key, String language) {
        // Same language mapping as getDescriptionForKey, but returns the text column, or null when
        // no row matches.
        if (mdEntity.isWithOneLanguageOnly()) {
            language = "ALL";
        }
        TCclmLiterals tLiteral = readLiteralsForKey(mdEntity, key, language);
        if (tLiteral == null) {
            return null;
        }
        return tLiteral.getText();
    }
    
    @Override
    public List<String> getMandatoryLanguages(MDEntity mdEntity) {
        // One-language entities have no mandatory languages here, so an empty list is returned
        // without touching the database.
        if (mdEntity.isWithOneLanguageOnly()) {
            return new ArrayList<String>();
        }
        DAOCclmLanguage dao = new DAOCclmLanguage();
        // Only language rows whose mandatory column equals true are selected.
        List<TCclmLanguage> ls = dao.query(new CrudEqualsQuery(new String[]{"mandatory"},new Object[]{Boolean.TRUE}));
        List<String> result = new ArrayList<String>();
        for (TCclmLanguage l : ls) {
            result.add(l.getLanguage());
        }
        return result;
    }
    
    /**
     * The row is found by language and key alone, since mdEntity is not part of the primary key;
     * the callers treat a null result as not found.
     */
    private TCclmLiterals readLiteralsForKey(MDEntity mdEntity, String key, String language) {
        DAOCclmLiterals dao = new DAOCclmLiterals();
        return dao.read(new TCclmLiteralsPK(language, key));
    }

    @Override
    public String getSqlQueryJoinStatement(MDEntity mdEntity) {
        // The aliases entity and literals are fixed, so the caller's query must name its main
        // table entity, and getSqlQueryTextAttribute relies on the literals alias. A LEFT OUTER
        // JOIN keeps entity rows that have no literal in that language, which then give null text.
        if (mdEntity.isWithOneLanguageOnly() == false) {
            // String.valueOf turns a null session language into the text "null", giving
            // literals.language='null'.
            String language = ThreadContext.currentInstance().getSessionInformation().getLanguage();
            // quotes are doubled so that the language value cannot end the SQL string literal
            return "LEFT OUTER JOIN t_cclmliterals literals ON entity.uniqueKey = literals.entityKey AND literals.language='" + String.valueOf(language).replace("'", "''") + "'";
        } else {
            return "LEFT OUTER JOIN t_cclmliterals literals ON entity.uniqueKey = literals.entityKey AND literals.language='ALL'";
        }
    }

    @Override
    public String getSqlQueryTextAttribute(MDEntity mdEntity) {
        // The mdEntity argument is not consulted; this column name must match the alias used in
        // getSqlQueryJoinStatement.
        return "literals.text";
    }
    
    @Override
    public void setDescriptionInLogicBean(ILogicBean logicBean, String description) {
        setLiteralInLogicBean(logicBean, description, null, 1);
    }

    @Override
    public void setTextInLogicBean(ILogicBean logicBean, String text) {
        // The language stays null so that setLiteralInLogicBean falls back to the session
        // language.
        setLiteralInLogicBean(logicBean, text, null, 0);
    }

    @Override
    public void setTextInLogicBean(ILogicBean logicBean, String text, String language) {
        setLiteralInLogicBean(logicBean, text, language, 0);
    }

    private void setLiteralInLogicBean(ILogicBean logicBean, String text, String language, int type) {
        // One-language entities override even an explicit language; otherwise null falls back to
        // the session language, e.g. session "EN" and language null on a multi-language entity
        // gives "EN".
        if (logicBean.getMDEntity().isWithOneLanguageOnly()) {
            language = "ALL";
        }
        if(language == null) {
            language = ThreadContext.currentInstance().getSessionInformation().getLanguage();
        }
        LogicBeanList<LBCclmLiterals> literals = (LogicBeanList<LBCclmLiterals>) Util.getPropertyOfObject(logicBean, "literals");
        // The first sub bean with a matching language is updated and the method returns, so no
        // second literal for that language is added; a type other than 0 or 1 matches but changes
        // nothing.
        for (LBCclmLiterals literal : literals) {
            if (language.equals(literal.getBean().getLanguage())) {
                if (type == 0) {
                    literal.getBean().setText(text);
                } else if (type == 1) {
                    literal.getBean().setDescription(text);
                }
                return;
            }
        }

        // Create new logic bean
        LBCclmLiterals literal = (LBCclmLiterals) Util.invokeMethodInObject(logicBean, "createLiterals");
        literal.getBean().setLanguage(language);
        if (type == 0) {
            literal.getBean().setText(text);
        } else if (type == 1) {
            literal.getBean().setDescription(text);
        }
    }

    @Override
    public String getDescriptionFromLogicBean(ILogicBean logicBean) {
        return getLiteralFromLogicBean(logicBean, 1);
    }

    @Override
    public String getTextFromLogicBean(ILogicBean logicBean) {
        return getLiteralFromLogicBean(logicBean, 0);
    }

    private String getLiteralFromLogicBean(ILogicBean logicBean, int type) {
        String language;
        // There is no language parameter here: the read always uses "ALL" or the session language.
        if (logicBean.getMDEntity().isWithOneLanguageOnly()) {
            language = "ALL";
        } else {
            language = ThreadContext.currentInstance().getSessionInformation().getLanguage();
        }
        LogicBeanList<LBCclmLiterals> literals = (LogicBeanList<LBCclmLiterals>) Util.getPropertyOfObject(logicBean, "literals");
        for (LBCclmLiterals literal : literals) {
            // For "ALL" the second test is true for every entry, so the first literal in the list
            // is returned whatever its language; otherwise only an exact language match counts.
            if (language.equals(literal.getBean().getLanguage()) || language.equals("ALL")) {
                if (type == 0) {
                    return literal.getBean().getText();
                } else if (type == 1) {
                    return literal.getBean().getDescription();
                }
            }
        }
        // Reached when no entry matches, when the list is empty, or when the type is neither 0 nor
        // 1.
        return null;
    }
    
}
