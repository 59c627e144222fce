/*
 * LogicObjectException subtype that forwards the affected object and its property names, as a set
 * or array, to the superclass constructors.
 */
package org.daltenia.ccappor.rt.logic;

import java.util.Set;

public class ExceptionObjectIsNotLocked extends LogicObjectException
{
    public ExceptionObjectIsNotLocked()
    {
        super();
    }

    public ExceptionObjectIsNotLocked(Object affectedObject, Set<String> affectedProperties)
    {
        super(affectedObject, affectedProperties);
    }

    public ExceptionObjectIsNotLocked(Object affectedObject, String[] affectedProperties)
    {
        super(affectedObject, affectedProperties);
    }
}
