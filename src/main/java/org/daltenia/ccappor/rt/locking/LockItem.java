/*
 * Identifies a lockable resource by a required key, with a free-text comment and a start time
 * stamped when it is locked.
 */
package org.daltenia.ccappor.rt.locking;

import java.util.Date;

public class LockItem
{
    String m_key;

    /**
     * Null until set; OneProcessLockManager.lock sets it to the current time on every call,
     * including calls that return early or throw.
     */
    Date m_startUTC;

    String m_comment;

    /**
     * A null key raises an Error at once, while a null comment is replaced by a placeholder text.
     */
    public LockItem(String key, String comment)
    {
        m_key = key;
        m_comment = comment;
        if (m_key == null)
        {
            throw new Error("Key of LockItem must not be null.");
        }
        if (m_comment == null)
        {
            m_comment = "<undefined>";
        }
    }

    public String getKey()
    {
        return m_key;
    }

    public Date getStartUTC()
    {
        return m_startUTC;
    }

    public String getComment()
    {
        return m_comment;
    }

    public void setStartUTC(Date startUTC)
    {
        m_startUTC = startUTC;
    }

    /**
     * Equality and hash use only the key, so two items with the same key but different comments
     * count as the same lock in map and list lookups.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof LockItem)
        {
            return ((LockItem) obj).m_key.equals(m_key);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return getKey().hashCode();
    }

    public String toString()
    {
        return m_key + "/" + m_comment;
    }

}
