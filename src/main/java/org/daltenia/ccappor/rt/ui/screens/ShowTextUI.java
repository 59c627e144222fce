/*
 * Page bean holding a single text for showtext.jsp, set through the constructor or the setter and
 * reached through #{t.ShowTextUI}.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBean;

@CCGenClass (expressionBase="#{t.ShowTextUI}")
public class ShowTextUI extends PageBean implements Serializable {

	protected String m_text;

	public String getText() {
		return m_text;
	}

	public void setText(String value) {
		m_text = value;
	}

	/**
	 * constructor without parameter
	 */
	public ShowTextUI() {
	}

	/**
	 * constructor with parameters
	 */
	public ShowTextUI(String text) {
		m_text = text;
	}

	// The page path and the root expression here must match the expressionBase in the CCGenClass
	// annotation.
	public String getPageName() {
		return "/ccapporpages/showtext.jsp";
	}

	@Override
	public String getRootExpressionUsedInPage() {
		return "#{t.ShowTextUI}";
	}

}
