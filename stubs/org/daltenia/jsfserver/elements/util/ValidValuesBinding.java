// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The valid values of a combo field: id to text, in the order added.
 */
public class ValidValuesBinding
{
    Map<String, String> m_validValues = new LinkedHashMap<String, String>();

    public void addValidValue(String id, String text)
    {
        m_validValues.put(id, text);
    }

    public void clear()
    {
        m_validValues.clear();
    }

    public Map<String, String> getValidValues()
    {
        return m_validValues;
    }
}
