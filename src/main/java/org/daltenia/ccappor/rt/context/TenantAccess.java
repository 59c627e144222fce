/*
 * Supplies the current tenant to the JSF user-access layer from the thread's session information.
 */
package org.daltenia.ccappor.rt.context;

import javax.faces.context.FacesContext;

import org.daltenia.jsfserver.util.useraccess.ITenantAccess;

public class TenantAccess implements ITenantAccess {
	public String getCurrentTenant(FacesContext context) {
		// Any throwable on the lookup path yields "undefined" instead of propagating.
		try {
			return ThreadContext.currentInstance().getSessionInformation().getTenant();
		} catch (Throwable t) {
			return "undefined";
		}
	}
}
