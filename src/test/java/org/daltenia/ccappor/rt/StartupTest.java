/*
 * Checks servlet start-up. After TestEnv.start, the user, literal and attachment management
 * factories each return an instance. A new default dispatcher also resolves the lock-management
 * bean name to a LockManagementUI.
 */
package org.daltenia.ccappor.rt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.AttachmentManagementFactory;
import org.daltenia.ccappor.rt.logic.literalmgmt.LiteralManagementFactory;
import org.daltenia.ccappor.rt.logic.usermgmt.UserManagementFactory;
import org.daltenia.ccappor.rt.ui.IUIConstants;
import org.daltenia.ccappor.rt.ui.screens.LockManagementUI;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.junit.Test;

public class StartupTest
{
    @Test
    public void startupStartsTheManagements()
        throws Exception
    {
        // Start-up runs inside the only test rather than in a class set-up, so these checks see
        // the state it leaves behind.
        TestEnv.start();
        assertNotNull(UserManagementFactory.getUserManagement());
        assertNotNull(LiteralManagementFactory.getLiteralManagement());
        assertNotNull(AttachmentManagementFactory.getAttachmentManagement());
        // the registered DispatcherExtension creates the screens named in IUIConstants
        assertTrue(new DefaultDispatcher().getDispatchedBean(IUIConstants.DB_LOCKMANAGEMENT) instanceof LockManagementUI);
    }
}
