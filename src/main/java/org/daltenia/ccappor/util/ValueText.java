/*
 * Pairs an arbitrary value with a text; both are set only in the constructor and read through
 * getters.
 */
package org.daltenia.ccappor.util;

public class ValueText {

    Object m_value;

    public Object getValue() {
        return m_value;
    }

    String m_text;

    public String getText() {
        return m_text;
    }

    public ValueText(Object value, String text) {
        m_value = value;
        m_text = text;
    }

}
