/*
 * Hands out one shared in-process lock manager, created when the class loads.
 */
package org.daltenia.ccappor.rt.locking;

public class LockManagerFactory
{
    static ILockManager s_instance = new OneProcessLockManager();

    public static ILockManager getInstance()
    {
        return s_instance;
    }
}
