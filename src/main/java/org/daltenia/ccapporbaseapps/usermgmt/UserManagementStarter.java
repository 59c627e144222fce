/*
 * Registers one UserManagement with the factory the first time start runs; the volatile flag
 * checked again under the lock keeps concurrent first calls from registering twice, and later
 * calls skip the lock.
 */
package org.daltenia.ccapporbaseapps.usermgmt;

import org.daltenia.ccappor.rt.logic.usermgmt.UserManagementFactory;

public class UserManagementStarter
{

    private static volatile boolean s_initialized   = false;

    private static final Object s_syncher  = new Object();


    public static void start()
    {
        if (!s_initialized)
        {
            synchronized (s_syncher)
            {
                if (!s_initialized)
                {
                    UserManagement um = new UserManagement();
                    UserManagementFactory.initUserManagement(um);
                }
                s_initialized = true;
            }
        }
    }

}
