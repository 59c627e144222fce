// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.adapter;

import java.util.Set;

import javax.faces.event.ActionEvent;

public interface IComponentAdapterBinding
{
    public Class getAttibuteType(String attributeName);

    public Object getAttributeValue(String attributeName);

    public void setAttributeValue(String attributeName, Object value);

    public Set<String> getDynamicAttributeNames();

    public Set<String> getFixAttributeNames();

    public void onAction(ActionEvent event);
}
