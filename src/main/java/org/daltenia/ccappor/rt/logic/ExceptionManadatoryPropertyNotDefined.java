/*
 * LogicObjectException subtype whose constructors pass the affected object and property names,
 * given as a set or an array, to the superclass.
 */
package org.daltenia.ccappor.rt.logic;

import java.util.Set;

public class ExceptionManadatoryPropertyNotDefined extends LogicObjectException
{

    public ExceptionManadatoryPropertyNotDefined()
    {
    }

    public ExceptionManadatoryPropertyNotDefined(Object affectedObject, Set<String> affectedProperties)
    {
        super(affectedObject, affectedProperties);
    }

    public ExceptionManadatoryPropertyNotDefined(Object affectedObject, String[] affectedProperties)
    {
        super(affectedObject, affectedProperties);
    }

}
