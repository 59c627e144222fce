// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.rttools;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean editor; only its nested extension types are used (rendering is not rebuilt).
 */
public class DynBeanUI
{
    /**
     * Base of the "...UIExtension" classes that supply valid values for a bean's properties.
     */
    public static class DefaultExtension
    {
        public DefaultExtension()
        {
        }

        public void init(Object element)
        {
        }

        /**
         * No valid values by default.
         */
        public List<IdText> findValidValues(String propertyId)
        {
            return new ArrayList<IdText>();
        }
    }

    public static class IdText
    {
        String m_id;

        String m_text;

        public IdText(String id, String text)
        {
            m_id = id;
            m_text = text;
        }

        public String getId()
        {
            return m_id;
        }

        public String getText()
        {
            return m_text;
        }
    }
}
