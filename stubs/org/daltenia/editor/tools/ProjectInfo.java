// Stand-in for the maker's IDE host class (not available); holds only what this project calls.
package org.daltenia.editor.tools;

/**
 * Information about the project opened in the IDE. The host (or a test) fills it through the setters.
 */
public class ProjectInfo
{
    String m_name;

    String m_projectdirectory;

    String m_webcontentdirectory;

    String m_webcontentdeployfromdirectory;

    String m_javasourcedirectory;

    String m_webhostport;

    String m_webcontextroot;

    public ProjectInfo()
    {
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String value)
    {
        m_name = value;
    }

    public String getProjectdirectory()
    {
        return m_projectdirectory;
    }

    public void setProjectdirectory(String value)
    {
        m_projectdirectory = value;
    }

    public String getWebcontentdirectory()
    {
        return m_webcontentdirectory;
    }

    public void setWebcontentdirectory(String value)
    {
        m_webcontentdirectory = value;
    }

    public String getWebcontentdeployfromdirectory()
    {
        return m_webcontentdeployfromdirectory;
    }

    public void setWebcontentdeployfromdirectory(String value)
    {
        m_webcontentdeployfromdirectory = value;
    }

    public String getJavasourcedirectory()
    {
        return m_javasourcedirectory;
    }

    public void setJavasourcedirectory(String value)
    {
        m_javasourcedirectory = value;
    }

    public String getWebhostport()
    {
        return m_webhostport;
    }

    public void setWebhostport(String value)
    {
        m_webhostport = value;
    }

    public String getWebcontextroot()
    {
        return m_webcontextroot;
    }

    public void setWebcontextroot(String value)
    {
        m_webcontextroot = value;
    }
}
