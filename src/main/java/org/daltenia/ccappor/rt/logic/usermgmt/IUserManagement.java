package org.daltenia.ccappor.rt.logic.usermgmt;

import java.util.List;

/**
 * Access to users and their roles.
 */
public interface IUserManagement
{
    boolean checkUser (String userId, String password);

    /**
     * Ids of all roles.
     */
    List<String> getRoles ();

    /**
     * The role ids of one user. These are the categories stored under
     * PropertyInputStatusManager.BY_ROLE.
     */
    List<String> getRoles (String userId);

    /**
     * Returns null if the user has no role.
     */
    String getPreferredRole (String userId);
}
