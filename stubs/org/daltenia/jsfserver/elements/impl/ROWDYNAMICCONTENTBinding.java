// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.impl;

/**
 * Holds the XML of dynamically built row content.
 */
public class ROWDYNAMICCONTENTBinding
{
    String m_contentXml;

    public void setContentXml(String contentXml)
    {
        m_contentXml = contentXml;
    }

    public String getContentXml()
    {
        return m_contentXml;
    }
}
