// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.util.useraccess;

import java.util.ServiceLoader;

/**
 * Asks the IUserAccess implementation registered in
 * META-INF/services/org.daltenia.jsfserver.util.useraccess.IUserAccess (no FacesContext is passed).
 */
public class UserAccessMgr
{
    /**
     * The current user, or null if no IUserAccess is registered.
     */
    public static String getCurrentUser()
    {
        for (IUserAccess userAccess : ServiceLoader.load(IUserAccess.class))
            return userAccess.getCurrentUser(null);
        return null;
    }
}
