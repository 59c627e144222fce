/*
 * Keeps a stack of page beans shown on one page; the top entry is the visible page.
 */
package org.daltenia.ccappor.rt.ui;

import java.io.Serializable;
import java.util.Stack;

import org.daltenia.jsfserver.pagebean.IPageBean;
import org.daltenia.jsfserver.pagebean.PageBean;

public class PageBeanStackUI extends PageBean implements Serializable {

	public class StackedPageInfo implements Serializable {

		IPageBean i_pageBean;

		public StackedPageInfo(IPageBean pageBean) {
			i_pageBean = pageBean;
		}

		public IPageBean getPageBean() {
			return i_pageBean;
		}

	}

	Stack<StackedPageInfo> m_stack = new Stack<StackedPageInfo>();

	@Override
	public String getPageName() {
		// Pages are pushed and popped by callers such as FormDetailBean's status variant flow.
		return "/ccapporpages/pagebeanstack.jsp";
	}

	@Override
	public String getRootExpressionUsedInPage() {
		// With DB_PAGEBEANSTACK this yields "#{t.PAGEBEANSTACK}".
		return "#{t." + IUIConstants.DB_PAGEBEANSTACK + "}";
	}

	/**
	 * Returns null for an empty stack instead of throwing.
	 */
	public IPageBean getCurrentPageBean() {
		if (m_stack.size() == 0) {
			return null;
		}
		return m_stack.peek().getPageBean();
	}

	public boolean getBackAvailable() {
		// Back needs at least one page below the current one, so a single page reports false.
		if (m_stack.size() > 1) {
			return true;
		}
		return false;
	}

	/**
	 * pushes a page bean onto the stack
	 */
	public void pushPageBean(IPageBean pageBean) {
		m_stack.push(new StackedPageInfo(pageBean));
	}

	public void popPageBean() {
		// java.util.Stack throws EmptyStackException when this is called on an empty stack.
		m_stack.pop();
	}

	/**
	 * Swaps the top page; on an empty stack it simply pushes.
	 */
	public void replacePage(IPageBean pageBean) {
		if (m_stack.size() > 0) {
			m_stack.pop();
		}
		pushPageBean(pageBean);
	}

}
