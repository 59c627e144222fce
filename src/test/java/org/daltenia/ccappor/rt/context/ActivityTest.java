/*
 * Checks Activity. An operation commits when it returns and rolls back when it throws, and the
 * exception reaches the caller. An error from executeRunnable also reaches the caller. A lock held
 * by one activity is refused to another until the holder cleans up. The read and post helpers wrap
 * CLBZztest calls in operations on the given activity.
 */
package org.daltenia.ccappor.rt.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.locking.LockItem;
import org.daltenia.ccapporbaseapps.logic.CLBZztest;
import org.daltenia.ccapporbaseapps.logic.LBZztest;
import org.junit.BeforeClass;
import org.junit.Test;

public class ActivityTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    /**
     * Carries the read result out of the anonymous operation, which cannot assign a local. read
     * returns whatever the most recent operation stored here.
     */
    static LBZztest s_read;

    static LBZztest read(Activity activity, final String id)
        throws Exception
    {
        activity.executeOperation(new IOperation()
        {
            public void run()
                throws Exception
            {
                // Returns null when no row has this id; the rollback check below relies on that.
                s_read = new CLBZztest().read(id);
            }
        });
        return s_read;
    }

    static void post(Activity activity, final String id, final boolean fail)
        throws Exception
    {
        activity.executeOperation(new IOperation()
        {
            public void run()
                throws Exception
            {
                LBZztest lb = new CLBZztest().createNewInstance();
                lb.getBean().setId(id);
                lb.post();
                // The throw comes after post, so only a rollback can keep the posted row out of
                // the database.
                if (fail)
                    throw new IllegalStateException("fail after post");
            }
        });
    }

    @Test
    public void operationCommitsAndExceptionRollsBack()
        throws Exception
    {
        Activity activity = new Activity();
        post(activity, "a1", false);
        assertEquals("a1", read(activity, "a1").getBean().getId());
        try
        {
            post(activity, "a2", true);
            fail();
        }
        catch (IllegalStateException exc)
        {
        }
        assertNull(read(activity, "a2"));
        // the thread is free again after the failure: a later operation commits
        post(activity, "a3", false);
        // A fresh Activity finds a3, so the post was committed and not just held in the first
        // activity.
        assertNotNull(read(new Activity(), "a3"));
    }

    @Test(expected = AssertionError.class)
    public void runnableErrorReachesCaller()
    {
        new Activity().executeRunnable(new Runnable()
        {
            public void run()
            {
                throw new AssertionError("fail");
            }
        });
    }

    @Test
    public void lockIsRefusedToOtherActivityUntilClean()
        throws Exception
    {
        Activity a1 = new Activity();
        Activity a2 = new Activity();
        a1.lock(new LockItem("zztest:k", "a1"));
        // Locking a key that the same activity already holds is accepted.
        a1.lock(new LockItem("zztest:k", "again"));
        try
        {
            a2.lock(new LockItem("zztest:k", "a2"));
            fail();
        }
        catch (ExceptionLockFailed exc)
        {
        }
        // clean releases the locks of a1, so a2 can take the key.
        a1.clean();
        a2.lock(new LockItem("zztest:k", "a2"));
        try
        {
            // Once a2 holds the key, the former holder a1 is refused as well.
            a1.lock(new LockItem("zztest:k", "a1"));
            fail();
        }
        catch (ExceptionLockFailed exc)
        {
        }
    }
}
