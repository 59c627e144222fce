/*
 * Declares the contract for reading and writing the language-dependent texts and descriptions of
 * entity records, by key or through logic beans, plus SQL fragments that join those texts into
 * queries.
 */
package org.daltenia.ccappor.rt.logic.literalmgmt;

import java.util.List;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.rt.logic.ILogicBean;

public interface ILiteralManagement 
{
	List<String> getLanguages();
	
	List<String> getMandatoryLanguages (MDEntity mdEntity);
	
	String getTextForKey (MDEntity mdEntity, String keyValue, String language);
	
	String getDescriptionForKey (MDEntity mdEntity, String keyValue, String language);

	String getSqlQueryJoinStatement (MDEntity mdEntity);
	
	String getSqlQueryTextAttribute (MDEntity mdEntity);
	
	String getTextFromLogicBean (ILogicBean lb);
	
	String getDescriptionFromLogicBean (ILogicBean lb);
		
	void setTextInLogicBean (ILogicBean lb, String text);
	
	/**
	 * Variant that stores the text under an explicitly given language.
	 */
	void setTextInLogicBean (ILogicBean lb, String text, String language);
	
	void setDescriptionInLogicBean (ILogicBean lb, String description);
}
