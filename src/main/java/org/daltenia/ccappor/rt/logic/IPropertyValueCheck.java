/*
 * Per-property value checker: init binds it to a logic bean and a property, checkPropertyValue may
 * throw for a given value, and getValidValues lists the allowed values as ValueText entries.
 */
package org.daltenia.ccappor.rt.logic;

import java.util.List;

import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.util.ValueText;

public interface IPropertyValueCheck
{
    public void init(ILogicBean logicBean, MDProperty property);
    
    public void checkPropertyValue(ILogicBean logicBean, MDProperty property, Object value) throws Exception;
    
    public List<ValueText> getValidValues(ILogicBean logicBean, MDProperty property, Object value);
    
}
