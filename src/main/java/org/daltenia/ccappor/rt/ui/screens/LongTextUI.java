/*
 * Page bean that renders an HTML text on the longtext JSP page. The no-argument constructor
 * supplies placeholder text, and the other constructor takes the text to show.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.io.Serializable;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.pagebean.PageBean;

@CCGenClass(expressionBase = "#{t.LongTextUI}")
public class LongTextUI extends PageBean implements Serializable
{
	protected String m_htmlText;

	public LongTextUI()
	{
		m_htmlText = "Some text.";
	}

	public LongTextUI(String htmlText)
	{
		m_htmlText = htmlText;
	}

	@Override
	public String getPageName()
	{
		return "/ccapporpages/longtext.jsp";
	}

	@Override
	public String getRootExpressionUsedInPage()
	{
		// Returns the same expression as the class annotation's expressionBase.
		return "#{t.LongTextUI}";
	}

	public String getHtmlText()
	{
		return m_htmlText;
	}

}
