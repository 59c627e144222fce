package org.daltenia.ccappor.rt.logic.inputstatus;

/**
 * Input status codes: "m" mandatory, "e" edit, "d" disabled, "x" hidden; null is undefined.
 */
public class MDPropertyInputStatusPerCategory
{
    String m_category;

    /**
     * Any code other than "m", "d" or "x", including null, counts as edit in getDisplayType.
     */
    String m_inputStatus;

    public String getCategory()
    {
        return m_category;
    }

    public void setCategory(String category)
    {
        m_category = category;
    }

    public String getInputStatus()
    {
        return m_inputStatus;
    }

    public void setInputStatus(String inputStatus)
    {
        m_inputStatus = inputStatus;
    }
}
