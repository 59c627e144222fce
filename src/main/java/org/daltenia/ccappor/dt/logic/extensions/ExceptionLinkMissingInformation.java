/*
 * Declares an exception that passes an affected object and an array of affected property names
 * unchanged to the LogicObjectException constructor.
 */
package org.daltenia.ccappor.dt.logic.extensions;

import org.daltenia.ccappor.rt.logic.LogicObjectException;

public class ExceptionLinkMissingInformation extends LogicObjectException
{

    public ExceptionLinkMissingInformation(Object affectedObject, String[] affectedProperties)
    {
        super(affectedObject, affectedProperties);
    }
}
