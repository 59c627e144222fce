/*
 * Supplies the current user to the JSF user-access layer from the thread's session information.
 */
package org.daltenia.ccappor.rt.context;

import javax.faces.context.FacesContext;

import org.daltenia.jsfserver.util.useraccess.IUserAccess;

public class UserAccess implements IUserAccess {
	public String getCurrentUser(FacesContext context) {
		// Any throwable on the lookup path yields "undefined" instead of propagating.
		try {
			return ThreadContext.currentInstance().getSessionInformation().getUser();
		} catch (Throwable t) {
			return "undefined";
		}
	}
}
