/*
 * Contract for locking items on behalf of an activity id: locking may fail with
 * ExceptionLockFailed, release goes by activity or by item, and callers can check ownership or
 * list held locks.
 */
package org.daltenia.ccappor.rt.locking;

import java.util.List;

import org.daltenia.ccappor.rt.context.ExceptionLockFailed;

public interface ILockManager
{
    public void lock(String activityId, LockItem lockItem) throws ExceptionLockFailed;

    public void unlock(String activityId);

    public void unlock(LockItem lockItem);

    public boolean checkIfOwningLock(String activityId, LockItem lockItem);

    public List<LockItem> getCurrentlyLockedItems();

}
