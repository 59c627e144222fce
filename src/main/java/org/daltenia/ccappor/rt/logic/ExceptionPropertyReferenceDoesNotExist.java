/*
 * LogicObjectException subtype with a no-argument constructor and constructors that pass the
 * affected object and its property names, as a set or an array, upward.
 */
package org.daltenia.ccappor.rt.logic;

import java.util.Set;

public class ExceptionPropertyReferenceDoesNotExist extends LogicObjectException
{
    public ExceptionPropertyReferenceDoesNotExist()
    {
        super();

    }

    public ExceptionPropertyReferenceDoesNotExist(Object affectedObject, Set<String> affectedProperties)
    {
        super(affectedObject, affectedProperties);

    }

    public ExceptionPropertyReferenceDoesNotExist(Object affectedObject, String[] affectedProperties)
    {
        super(affectedObject, affectedProperties);

    }
}
