package org.daltenia.ccappor.rt.logic.usermgmt;

/**
 * Process-wide holder of the one user management instance.
 */
public class UserManagementFactory
{
    /**
     * This is a plain static field, so set it at start-up before other threads read it.
     */
    static IUserManagement s_userManagement;

    public static void initUserManagement (IUserManagement userManagement)
    {
        s_userManagement = userManagement;
    }

    /**
     * Returns null until initUserManagement has been called.
     */
    public static IUserManagement getUserManagement ()
    {
        return s_userManagement;
    }
}
