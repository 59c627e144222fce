/*
 * LogicObjectException subtype; each constructor hands the affected object and property names,
 * given as a set or an array, to the matching superclass constructor.
 */
package org.daltenia.ccappor.rt.logic;

import java.util.Set;

public class ExceptionObjectWithSameKeyAlreadyExists extends LogicObjectException
{
    public ExceptionObjectWithSameKeyAlreadyExists()
    {
        super();
    }

    public ExceptionObjectWithSameKeyAlreadyExists(Object affectedObject, Set<String> affectedProperties)
    {
        super(affectedObject, affectedProperties);
    }

    public ExceptionObjectWithSameKeyAlreadyExists(Object affectedObject, String[] affectedProperties)
    {
        super(affectedObject, affectedProperties);
    }
}
