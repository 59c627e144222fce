/*
 * Servlet filter that binds each request's session information to the thread context before the
 * chain runs and cleans that context afterwards, which rolls back any open transaction and closes
 * the hibernate sessions. Its static flag tells ThreadContext.currentInstance that cleanup happens
 * here, so no after-render-response hook is registered.
 */
package org.daltenia.ccappor.rt.context;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.util.log.CLog;
import org.daltenia.util.log.CLogConstants;

public class ThreadContextFilter implements Filter, CLogConstants {

	/**
	 * Set when the container initialises the filter and never reset, since destroy does nothing.
	 */
	static boolean s_active = false;

	public static boolean isActive() {
		return s_active;
	}

	public void init(FilterConfig config) throws ServletException {
		s_active = true;
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		CLog.L.log(CLog.LL_INF,
				"********** Thread context filter: assigning session information to current thread context");
		HttpSession session = ((HttpServletRequest) request).getSession();
		ISessionInformation sessionInformation = (ISessionInformation) session
				.getAttribute(ISessionInformation.class.getName());
		// First request of a session: store a default so later requests find the same object.
		if (sessionInformation == null) {
			sessionInformation = new SessionInformation("cctest", "undefined", "en");
			session.setAttribute(ISessionInformation.class.getName(), sessionInformation);
		}
		ThreadContext.currentInstance().registerSessionInformation(sessionInformation);

		// The chain's failure is held so cleanup runs before it is rethrown.
		Throwable errorDuringChain = null;

		try {
			chain.doFilter(request, response);
		} catch (Throwable t) {
			errorDuringChain = t;
		}

		CLog.L.log(CLog.LL_INF, "********** Thread context filter: clean up thread context");
		// A cleanup failure is only logged, so it cannot hide the chain's own error.
		try {
			ThreadContext.currentInstance().clean();
		} catch (Throwable t) {
			CLog.L.log(CLog.LL_ERR, "Error when cleaninng thread occurred", t);
		}

		// Rethrow with the original type where doFilter's signature allows; other throwables are
		// wrapped.
		if (errorDuringChain != null) {
			if (errorDuringChain instanceof Error)
				throw (Error) errorDuringChain;
			if (errorDuringChain instanceof RuntimeException)
				throw (RuntimeException) errorDuringChain;
			if (errorDuringChain instanceof IOException)
				throw (IOException) errorDuringChain;
			if (errorDuringChain instanceof ServletException)
				throw (ServletException) errorDuringChain;
			throw new WrapperError(errorDuringChain);
		}
	}

	@Override
	public void destroy() {
	}
}
