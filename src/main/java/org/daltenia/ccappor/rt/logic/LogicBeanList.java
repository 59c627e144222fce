package org.daltenia.ccappor.rt.logic;

import org.daltenia.ccappor.rt.interfaces.ITrackable;
import org.daltenia.jsfserver.util.ArrayListWithChangeIndex;

/**
 * List of the sub-beans of one sub aspect. The change index counts adds, removes and reorders,
 * so the owner can tell whether the list changed since its last save.
 */
public class LogicBeanList<T extends ILogicBean> extends ArrayListWithChangeIndex<T> implements ITrackable
{
    @Override
    public int trackIndex()
    {
        // Lets the list be tracked like a bean: the track index moves whenever the list itself
        // changes.
        return getChangeIndex();
    }
}
