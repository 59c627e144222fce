/*
 * Checks how a logic bean computes a property's display type for the current session. A key
 * property is mandatory while the bean is new and disabled once posted. Input statuses saved per
 * role or per status value turn a property disabled, mandatory or hidden. The class set-up stores
 * role clerk and gives it to the session's user, so the by-role rules apply here. Saved input
 * statuses stay for the class's JVM, and the three tests use different entities.
 */
package org.daltenia.ccappor.rt.logic;

import static org.daltenia.ccappor.TestEnv.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.ISessionInformation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.rt.logic.inputstatus.MDPropertyInputStatus;
import org.daltenia.ccappor.rt.logic.inputstatus.MDPropertyInputStatusPerCategory;
import org.daltenia.ccappor.rt.logic.inputstatus.MDPropertyInputStatusPerProperty;
import org.daltenia.ccappor.rt.logic.inputstatus.PropertyInputStatusManager;
import org.daltenia.ccapporbaseapps.logic.CLBCcumRole;
import org.daltenia.ccapporbaseapps.logic.CLBCcumUser;
import org.daltenia.ccapporbaseapps.logic.CLBZztest;
import org.daltenia.ccapporbaseapps.logic.LBCcumRole;
import org.daltenia.ccapporbaseapps.logic.LBCcumUser;
import org.daltenia.ccapporbaseapps.logic.LBZztest;
import org.junit.BeforeClass;
import org.junit.Test;

public class DisplayTypeTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        LBCcumRole role = new CLBCcumRole().createNewInstance();
        role.getBean().setId("clerk");
        post(role);
        // the session's user ("test") gets the role "clerk"
        LBCcumUser user = new CLBCcumUser().createNewInstance();
        user.getBean().setId(session().getUser());
        // createRoles adds a role bean owned by the user; its roleId links it to clerk, so both
        // are posted together with the user.
        user.createRoles().getBean().setRoleId("clerk");
        post(user);
        // end of the request: the thread's buffered roles are dropped
        ThreadContext.currentInstance().clean();
    }

    static ISessionInformation session()
    {
        return ThreadContext.currentInstance().getSessionInformation();
    }

    /**
     * Saves one input-status record: the entity, one property, one category and its code, stored
     * under the given mode. The category is a role id for BY_ROLE and a status value for
     * BY_STATUS. The tests show "d" gives disabled, "m" mandatory and "x" hidden.
     */
    static void save(String mode, String entity, String name, String category, String inputStatus)
    {
        MDPropertyInputStatus pis = new MDPropertyInputStatus();
        pis.setEntity(entity);
        MDPropertyInputStatusPerProperty pp = new MDPropertyInputStatusPerProperty();
        pp.setProperty(name);
        pis.getPerProperty().add(pp);
        MDPropertyInputStatusPerCategory pc = new MDPropertyInputStatusPerCategory();
        pc.setCategory(category);
        pc.setInputStatus(inputStatus);
        pp.getPerCategroy().add(pc);
        PropertyInputStatusManager.savePropertyInputStatus(pis, mode);
    }

    @Test
    public void keyIsMandatoryWhenNewAndDisabledOnceSaved()
        throws Exception
    {
        LBCcumRole role = new CLBCcumRole().createNewInstance();
        role.getBean().setId("boss");
        assertEquals(ILogicBean.PDT_MANDATORY, role.getDisplayTypeForProperty("id", session()));
        assertEquals(ILogicBean.PDT_EDIT, role.getDisplayTypeForProperty("text", session()));
        post(role);
        // Once posted, the key can no longer be changed.
        assertEquals(ILogicBean.PDT_DISABLED, role.getDisplayTypeForProperty("id", session()));
    }

    @Test
    public void inputStatusByRoleChangesDisplayType()
        throws Exception
    {
        LBCcumUser user = new CLBCcumUser().createNewInstance();
        user.getBean().setId("dora");
        // No input status is saved for the password yet, so it is plain edit.
        assertEquals(ILogicBean.PDT_EDIT, user.getDisplayTypeForProperty("password", session()));

        save(PropertyInputStatusManager.BY_ROLE, "ccumUser", "password", "clerk", "d");
        assertEquals(ILogicBean.PDT_DISABLED, user.getDisplayTypeForProperty("password", session()));

        // Saving again for the same entity, property and category changes the result from disabled
        // to mandatory.
        save(PropertyInputStatusManager.BY_ROLE, "ccumUser", "password", "clerk", "m");
        assertEquals(ILogicBean.PDT_MANDATORY, user.getDisplayTypeForProperty("password", session()));
        try
        {
            // The password of dora was never set, so post refuses the bean while the property is
            // mandatory.
            post(user);
            fail();
        }
        catch (ExceptionManadatoryPropertyNotDefined exc)
        {
        }

        // hiding the aspect "roles" hides the properties of the role beans the user owns
        save(PropertyInputStatusManager.BY_ROLE, "ccumUser", "sub_roles", "clerk", "x");
        assertEquals(ILogicBean.PDT_HIDDEN, user.createRoles().getDisplayTypeForProperty("roleId", session()));
    }

    @Test
    public void inputStatusByStatusValueChangesDisplayType()
    {
        // The category here is the status value "open".
        save(PropertyInputStatusManager.BY_STATUS, "zztest", "comment", "open", "x");
        LBZztest lb = new CLBZztest().createNewInstance();
        lb.getBean().setStatus("open");
        assertEquals(ILogicBean.PDT_HIDDEN, lb.getDisplayTypeForProperty("comment", session()));
        lb.getBean().setStatus("done");
        // With any other status value, no rule matches and the default edit type comes back.
        assertEquals(ILogicBean.PDT_EDIT, lb.getDisplayTypeForProperty("comment", session()));
    }
}
