/*
 * Tests the create, read, change and delete of a user with roles and an image, and the refusal of
 * bad posts, through the logic beans. Every database step runs as an IOperation in the one shared
 * Activity. The helpers post and read each wrap one call in such an operation, and read leaves its
 * results in static fields because run() returns nothing. The class setup starts the test
 * environment and posts the roles admin and clerk, so users can refer to them.
 */
package org.daltenia.ccapporbaseapps.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.context.IOperation;
import org.daltenia.ccappor.rt.logic.ExceptionManadatoryPropertyNotDefined;
import org.daltenia.ccappor.rt.logic.ExceptionObjectWithSameKeyAlreadyExists;
import org.daltenia.ccappor.rt.logic.ExceptionPropertyReferenceDoesNotExist;
import org.daltenia.ccapporbaseapps.data.DAOCcamImages;
import org.daltenia.ccapporbaseapps.data.DAOCcumUserRole;
import org.junit.BeforeClass;
import org.junit.Test;

public class UserCrudTest
{
    /**
     * Shared by all helpers: every operation of these tests goes through its executeOperation.
     */
    static Activity s_activity = new Activity();

    /**
     * Set by read() inside its operation and returned once the operation ends.
     */
    static LBCcumUser s_user;

    /**
     * Role-link rows plus image rows, counted over the whole tables, not only for the user read.
     */
    static int s_rows;

    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        // Each role is posted in its own operation; id is final so the anonymous operation can
        // capture it.
        for (final String id : new String[] { "admin", "clerk" })
        {
            run(new IOperation()
            {
                public void run()
                    throws Exception
                {
                    LBCcumRole role = new CLBCcumRole().createNewInstance();
                    role.getBean().setId(id);
                    role.post();
                }
            });
        }
    }

    static void run(IOperation operation)
        throws Exception
    {
        s_activity.executeOperation(operation);
    }

    /**
     * Builds an unsaved user with password "pw" and one role-link child per roleId, none when no
     * roleId is given; nothing is posted here.
     */
    static LBCcumUser newUser(String id, String... roleIds)
    {
        LBCcumUser user = new CLBCcumUser().createNewInstance();
        user.getBean().setId(id);
        user.getBean().setPassword("pw");
        for (String roleId : roleIds)
            user.createRoles().getBean().setRoleId(roleId);
        return user;
    }

    static void post(final LBCcumUser user)
        throws Exception
    {
        run(new IOperation()
        {
            public void run()
                throws Exception
            {
                user.post();
            }
        });
    }

    static LBCcumUser read(final String id)
        throws Exception
    {
        run(new IOperation()
        {
            public void run()
                throws Exception
            {
                s_user = new CLBCcumUser().read(id);
                // Counted in the same operation as the read, after it.
                s_rows = new DAOCcumUserRole().queryAll().size() + new DAOCcamImages().queryAll().size();
            }
        });
        // Null when no user has that id, as the assertNull checks expect.
        return s_user;
    }

    @Test
    public void userWithRolesAndImageIsCreatedReadChangedAndDeleted()
        throws Exception
    {
        // The user, its two role links and the image are all saved by the one post below.
        LBCcumUser user = newUser("anna", "admin", "clerk");
        user.createImages().getBean().setImage16("img16");
        post(user);

        user = read("anna");
        assertEquals("pw", user.getBean().getPassword());
        assertEquals(2, user.getRoles().size());
        // Expects the roles back in the order they were added: admin at 0, clerk at 1.
        assertEquals("clerk", user.getRoles().get(1).getBean().getRoleId());
        // Expects the image key to be "ccumUser:" followed by the user id.
        assertEquals("ccumUser:anna", user.getImages().getBean().getEntityKey());
        assertEquals("img16", user.getImages().getBean().getImage16());

        // The change flag is checked before the password is set, so removing a role child alone
        // must count as an unsaved change.
        user.removeRoles(user.getRoles().get(0));
        assertTrue(user.containsUnsavedChanges());
        user.getBean().setPassword("pw2");
        // One post saves both the removed role and the new password.
        post(user);
        user = read("anna");
        assertEquals("pw2", user.getBean().getPassword());
        assertEquals(1, user.getRoles().size());
        assertEquals("clerk", user.getRoles().get(0).getBean().getRoleId());
        assertEquals("img16", user.getImages().getBean().getImage16());

        // A final copy, so the anonymous operation can capture it.
        final LBCcumUser toDelete = user;
        run(new IOperation()
        {
            public void run()
                throws Exception
            {
                toDelete.delete();
            }
        });
        assertNull(read("anna"));
        // After the delete no role-link or image rows may remain in either table.
        assertEquals(0, s_rows);
    }

    @Test
    public void duplicateKeyEmptyKeyAndUnknownRoleAreRefused()
        throws Exception
    {
        // Bert is stored first so that the second post with the same id meets the duplicate-key
        // check.
        post(newUser("bert", "admin"));
        try
        {
            post(newUser("bert"));
            fail();
        }
        catch (ExceptionObjectWithSameKeyAlreadyExists exc)
        {
        }
        try
        {
            // An empty id counts as a mandatory property that is not defined.
            post(newUser(""));
            fail();
        }
        catch (ExceptionManadatoryPropertyNotDefined exc)
        {
        }
        try
        {
            // The role ghost was never posted; the refused post must leave no carl behind, as the
            // last check proves.
            post(newUser("carl", "ghost"));
            fail();
        }
        catch (ExceptionPropertyReferenceDoesNotExist exc)
        {
        }
        assertNull(read("carl"));
    }
}
