// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.defaultscreens;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup listing id/text lines; choosing a line passes its id to the call back. The last created
 * instance is kept so that the host or a test can choose (getLastInstance().select(id)).
 */
public class IdTextSelection
{
    static IdTextSelection s_lastInstance;

    List<String[]> m_lines = new ArrayList<String[]>();
    ISetId m_callBack;

    public static IdTextSelection createInstance()
    {
        s_lastInstance = new IdTextSelection();
        return s_lastInstance;
    }

    public static IdTextSelection getLastInstance()
    {
        return s_lastInstance;
    }

    public void addLine(String id, String text)
    {
        m_lines.add(new String[] { id, text });
    }

    public void setCallBack(ISetId callBack)
    {
        m_callBack = callBack;
    }

    /**
     * The lines as {id, text} pairs in the order added.
     */
    public List<String[]> getLines()
    {
        return m_lines;
    }

    public void select(String id)
    {
        if (s_lastInstance == this)
            s_lastInstance = null;
        if (m_callBack != null)
            m_callBack.setId(id);
    }
}
