/*
 * Checks the user management's password check and role queries before and after the first user
 * exists. With no user stored, the login initial/initial is accepted. Once emma is posted with two
 * roles and the thread context is cleaned, that login is refused and only emma's own password
 * passes. The expected role lists put admin before clerk, although clerk was posted first and
 * added to emma first.
 */
package org.daltenia.ccapporbaseapps.usermgmt;

import static org.daltenia.ccappor.TestEnv.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.logic.usermgmt.IUserManagement;
import org.daltenia.ccappor.rt.logic.usermgmt.UserManagementFactory;
import org.daltenia.ccapporbaseapps.logic.CLBCcumRole;
import org.daltenia.ccapporbaseapps.logic.CLBCcumUser;
import org.daltenia.ccapporbaseapps.logic.LBCcumRole;
import org.daltenia.ccapporbaseapps.logic.LBCcumUser;
import org.junit.BeforeClass;
import org.junit.Test;

public class UserManagementTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    @Test
    public void checkUserAndRoles()
        throws Exception
    {
        IUserManagement um = UserManagementFactory.getUserManagement();
        // With no users stored, "initial" with password "initial" passes.
        assertTrue(um.checkUser("initial", "initial"));
        assertFalse(um.checkUser("initial", "other"));
        assertFalse(um.checkUser("emma", "secret"));

        for (String id : new String[] { "clerk", "admin" })
        {
            LBCcumRole role = new CLBCcumRole().createNewInstance();
            role.getBean().setId(id);
            // The statically imported TestEnv.post, not an operation wrapper of this class.
            post(role);
        }
        LBCcumUser user = new CLBCcumUser().createNewInstance();
        user.getBean().setId("emma");
        user.getBean().setPassword("secret");
        user.createRoles().getBean().setRoleId("clerk");
        user.createRoles().getBean().setRoleId("admin");
        post(user);
        // a new request
        ThreadContext.currentInstance().clean();

        // Once a user exists, the initial login no longer passes.
        assertFalse(um.checkUser("initial", "initial"));
        assertTrue(um.checkUser("emma", "secret"));
        assertFalse(um.checkUser("emma", "wrong"));
        // A null password is refused with false, not an exception.
        assertFalse(um.checkUser("emma", null));
        assertEquals(Arrays.asList("admin", "clerk"), um.getRoles());
        assertEquals(Arrays.asList("admin", "clerk"), um.getRoles("emma"));
        assertEquals("admin", um.getPreferredRole("emma"));
        // An unknown user has no preferred role and gives null.
        assertNull(um.getPreferredRole("nobody"));
    }
}
