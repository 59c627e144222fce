package org.daltenia.ccappor.rt;

import static org.junit.Assert.assertNotNull;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.logic.attachmentmgmt.AttachmentManagementFactory;
import org.daltenia.ccappor.rt.logic.literalmgmt.LiteralManagementFactory;
import org.daltenia.ccappor.rt.logic.usermgmt.UserManagementFactory;
import org.junit.Test;

public class StartupTest
{
    @Test
    public void startupStartsTheManagements()
        throws Exception
    {
        TestEnv.start();
        assertNotNull(UserManagementFactory.getUserManagement());
        assertNotNull(LiteralManagementFactory.getLiteralManagement());
        assertNotNull(AttachmentManagementFactory.getAttachmentManagement());
    }
}
