/*
 * Implements the runtime's user-management interface over the user, role and user-role tables:
 * checkUser validates credentials against stored users, getRoles lists all role ids or the role
 * ids mapped to one user, and getPreferredRole picks the first of a user's roles. Per-user role
 * lists are cached in the current thread's buffer, so repeated lookups for the same id within a
 * thread query the table only once.
 */
package org.daltenia.ccapporbaseapps.usermgmt;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.interfaces.CrudEqualsQuery;
import org.daltenia.ccappor.rt.logic.usermgmt.IUserManagement;
import org.daltenia.ccapporbaseapps.data.DAOCcumRole;
import org.daltenia.ccapporbaseapps.data.DAOCcumUser;
import org.daltenia.ccapporbaseapps.data.DAOCcumUserRole;
import org.daltenia.ccapporbaseapps.data.TCcumRole;
import org.daltenia.ccapporbaseapps.data.TCcumUser;
import org.daltenia.ccapporbaseapps.data.TCcumUserRole;

public class UserManagement
    implements
    IUserManagement
{

    @Override
    public boolean checkUser(
                             String userId,
                             String password)
    {
        if (userId != null && password != null)
        {
            // The fixed pair initial/initial succeeds only while no user exists at all; once any
            // user is stored it returns false here without ever reading a user record named
            // initial.
            if (userId.equals("initial") && password.equals("initial"))
            {
                // check whether there is any user in the system
                List<TCcumUser> tCcumUsers = new DAOCcumUser().queryAll();
                if (tCcumUsers.size() == 0)
                    return true;
                else
                    return false;
            }
            TCcumUser tUser = new DAOCcumUser().read(userId);
            if (tUser == null)
                return false;
            // An unknown id and a password differing from the stored value both yield false.
            if (!password.equals(tUser.getPassword()))
                return false;
            return true;
        }
        return false;
    }

    public List<String> getRoles()
    {
        List<String> result = new ArrayList<>();
        List<TCcumRole> tCcumRoles = new DAOCcumRole().queryAll();
        for (TCcumRole tCcumRole : tCcumRoles)
            result.add(tCcumRole.getId());
        return result;
    }

    @Override
    public List<String> getRoles(String userId)
    {
        // The key embeds the id, so user alice gives UserManagement.getRoles(alice); an empty list
        // is cached too, because only a null lookup counts as a miss.
        String bufferKey = "UserManagement.getRoles(" + userId + ")";
        List<String> bufferedResult = (List<String>) ThreadContext.currentInstance().getThreadBuffer().get(bufferKey);
        if (bufferedResult != null)
            return bufferedResult;
        List<String> result = new ArrayList<>();
        List<TCcumUserRole> tCcumUserRoles = new DAOCcumUserRole().query(new CrudEqualsQuery(
                new String[]
                { "id" },
                new Object[]
                { userId }));
        for (TCcumUserRole tCcumUserRole : tCcumUserRoles)
            result.add(tCcumUserRole.getRoleId());
        ThreadContext.currentInstance().getThreadBuffer().put(bufferKey, result);
        return result;
    }

    public String getPreferredRole(String userId)
    {
        List<String> roles = getRoles(userId);
        if (roles == null || roles.size() == 0)
            return null;
        return roles.get(0);
    }

}
