// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.rttools;

/**
 * Bean tree editor; only keeps the root bean (rendering is not rebuilt).
 */
public class DynBeanTreeUI
{
    Object m_rootBean;

    public DynBeanTreeUI()
    {
    }

    public void prepare(Object rootBean)
    {
        m_rootBean = rootBean;
    }

    public Object getRootBean()
    {
        return m_rootBean;
    }
}
