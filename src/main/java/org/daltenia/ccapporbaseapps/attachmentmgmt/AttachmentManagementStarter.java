/*
 * Registers a single AttachmentManagement with AttachmentManagementFactory on the first call to
 * start; later calls do nothing.
 */
package org.daltenia.ccapporbaseapps.attachmentmgmt;

import org.daltenia.ccappor.rt.logic.attachmentmgmt.AttachmentManagementFactory;

public class AttachmentManagementStarter {

    private static volatile boolean s_initialized = false;
    private static final Object s_syncher = new Object();
    public static void start() 
    {
        if (!s_initialized) 
        {
            synchronized (s_syncher) 
            {
                // Rechecking under the lock stops two concurrent first callers from both
                // registering. volatile makes the set flag visible to other threads.
                if (!s_initialized) 
                {
                    AttachmentManagement am = new AttachmentManagement();
                    AttachmentManagementFactory.initAttachmentManagement(am);
                }
                s_initialized = true;
            }
        }
    }
}
