/*
 * Resolves the allowed values for one property of an object, returned as id and text pairs in the
 * nested IdText holder.
 */
package org.daltenia.ccappor.rt.interfaces;

import java.util.List;

public interface IValidValuesResolver
{
    public List<IdText> findValidValues(Object object, String property);

    /**
     * Plain mutable holder; both fields stay null until their setters are called.
     */
    public static class IdText
    {
        String i_id;

        String i_text;

        public String getId()
        {
            return i_id;
        }

        public void setId(String id)
        {
            i_id = id;
        }

        public String getText()
        {
            return i_text;
        }

        public void setText(String text)
        {
            i_text = text;
        }
    }
}
