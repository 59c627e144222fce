/*
 * Keeps every lock in this process's memory in two maps kept in step: item to owning activity id,
 * and activity id to the items it holds. Each public method synchronizes on the instance, so both
 * maps change together under one lock. Locking again from the owning activity does nothing, while
 * locking from another activity fails. Unlocking releases either one item or everything an
 * activity holds. After each change the per-activity state is printed to standard output.
 */
package org.daltenia.ccappor.rt.locking;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.daltenia.ccappor.rt.context.ExceptionLockFailed;
import org.daltenia.util.log.CLog;

public class OneProcessLockManager implements ILockManager
{
    /**
     * Reverse index that lets unlock(activityId) find all of an activity's items without scanning
     * the item map.
     */
    public Map<String, List<LockItem>> m_lockedItemsPerActivity = new HashMap<String, List<LockItem>>();

    /**
     * Owner lookup by item; because LockItem matches by key, any item with the same key finds the
     * entry.
     */
    public Map<LockItem, String> m_lockedItems = new HashMap<LockItem, String>();

    /**
     * Builds a snapshot copy.
     */
    public List<LockItem> getCurrentlyLockedItems()
    {
        // Copies the keys while holding the lock, so the caller can iterate the result while other
        // threads lock and unlock.
        synchronized (this)
        {
            List<LockItem> result = new ArrayList<LockItem>();
            for (LockItem lockItem : m_lockedItems.keySet())
            {
                result.add(lockItem);
            }
            return result;
        }
    }

    public void lock(String activityId, LockItem lockItem) throws ExceptionLockFailed
    {
        synchronized (this)
        {
            CLog.L.log(CLog.LL_INF, "LOCKING: " + activityId + ", " + lockItem.getKey());

            // The start time is set on the passed item before any check, so it changes even when
            // the call returns early or throws.
            lockItem.setStartUTC(new Date());
            String lockingActivityId = m_lockedItems.get(lockItem);
            // The same activity already owns this key, so nothing is added and the activity's list
            // keeps each key once.
            if (lockingActivityId != null && lockingActivityId.equals(activityId))
            {
                return;
            }
            // Another activity owns the key; for example, if activity A holds key 42 and B asks
            // for key 42, B gets ExceptionLockFailed.
            if (lockingActivityId != null && !lockingActivityId.equals(activityId))
            {
                throw new ExceptionLockFailed();
            }
            m_lockedItems.put(lockItem, activityId);
            List<LockItem> lockedItems = m_lockedItemsPerActivity.get(activityId);
            // Creates the activity's list on its first lock.
            if (lockedItems == null)
            {
                lockedItems = new ArrayList<LockItem>();
                m_lockedItemsPerActivity.put(activityId, lockedItems);
            }
            lockedItems.add(lockItem);
            sysoutCurrentStatus();
        }
    }

    public void unlock(String activityId)
    {
        synchronized (this)
        {
            CLog.L.log(CLog.LL_INF, "UNLOCKING activity: " + activityId);
            List<LockItem> lockedItems = m_lockedItemsPerActivity.get(activityId);
            if (lockedItems == null)
            {
                return;
            }
            // Drops the activity entry first and then each of its items, so all of its keys are
            // released in one call.
            m_lockedItemsPerActivity.remove(activityId);
            for (LockItem lockedItem : lockedItems)
            {
                m_lockedItems.remove(lockedItem);
            }
            sysoutCurrentStatus();
        }
    }

    public void unlock(LockItem lockItem)
    {
        synchronized (this)
        {
            CLog.L.log(CLog.LL_INF, "UNLOCKING lockItem: " + lockItem.getKey());
            // Lookup goes by key, so a fresh LockItem with the same key releases the lock whatever
            // its comment.
            String activityId = m_lockedItems.get(lockItem);
            if (activityId == null)
            {
                return;
            }
            m_lockedItems.remove(lockItem);
            List<LockItem> lockedItems = m_lockedItemsPerActivity.get(activityId);
            // List.remove matches by equals and so drops the held item with the same key; an
            // activity left with an empty list keeps its map entry.
            if (lockedItems != null)
            {
                lockedItems.remove(lockItem);
            }
            sysoutCurrentStatus();
        }
    }

    /**
     * True only when the key is held and its owner equals activityId; a null activityId yields
     * false because equals(null) is false.
     */
    public boolean checkIfOwningLock(String activityId, LockItem lockItem)
    {
        synchronized (this)
        {
            String lockedActivityId = m_lockedItems.get(lockItem);
            if (lockedActivityId == null)
            {
                return false;
            }
            if (lockedActivityId.equals(activityId))
            {
                return true;
            }
            return false;
        }
    }

    /**
     * Runs only inside the callers' synchronized blocks, which hold the instance lock while it
     * reads both maps.
     */
    private void sysoutCurrentStatus()
    {
        for (String activityId : m_lockedItemsPerActivity.keySet())
        {
            System.out.println("===== ACTIVITY: " + activityId);
            List<LockItem> lis = m_lockedItemsPerActivity.get(activityId);
            if (lis != null)
            {
                for (LockItem li : lis)
                {
                    System.out.println("      " + li.m_key);
                }
            }
        }
    }
}
