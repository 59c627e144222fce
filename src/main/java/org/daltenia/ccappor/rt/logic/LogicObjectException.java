package org.daltenia.ccappor.rt.logic;

import java.util.Set;

import org.daltenia.ccappor.rt.interfaces.ExceptionWithDetailData;

/**
 * Base of the checked exceptions thrown by logic beans; carries the affected object and
 * properties.
 */
public class LogicObjectException extends ExceptionWithDetailData
{

    /**
     * Used when no affected object or properties are known.
     */
    public LogicObjectException()
    {
    }

    public LogicObjectException(Object affectedObject, Set<String> affectedProperties)
    {
        super(affectedObject, affectedProperties);
    }

    /**
     * Same as the Set form, for callers that hold the property names as an array.
     */
    public LogicObjectException(Object affectedObject, String[] affectedProperties)
    {
        super(affectedObject, affectedProperties);
    }

}
