/*
 * Read access to a session's tenant, user and language values.
 */
package org.daltenia.ccappor.rt.context;

public interface ISessionInformation {

	String getUser();

	String getLanguage();

	String getTenant();
}
