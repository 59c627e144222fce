// Stand-in for the maker's UI framework interface (not available); holds only what this project uses.
package org.daltenia.jsfserver.util.useraccess;

import javax.faces.context.FacesContext;

public interface ITenantAccess
{
    public String getCurrentTenant(FacesContext context);
}
