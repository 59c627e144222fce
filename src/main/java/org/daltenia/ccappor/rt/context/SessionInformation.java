/*
 * Mutable implementation that the filter and ThreadContext store in the HTTP session under the
 * interface's class name.
 */
package org.daltenia.ccappor.rt.context;

/**
 * Simple holder of the tenant, user and language of a session
 */
public class SessionInformation implements ISessionInformation {
	String m_user;
	String m_language;
	String m_tenant;

	/**
	 * Parameter order is tenant, user, language, unlike the field order; callers pass the tenant
	 * first.
	 */
	public SessionInformation(String tenant, String user, String language) {
		m_tenant = tenant;
		m_user = user;
		m_language = language;
	}

	public String getUser() {
		return m_user;
	}

	public void setUser(String user) {
		m_user = user;
	}

	public String getLanguage() {
		return m_language;
	}

	public void setLanguage(String value) {
		m_language = value;
	}

	public String getTenant() {
		return m_tenant;
	}

	public void setTenant(String tenant) {
		m_tenant = tenant;
	}
}
