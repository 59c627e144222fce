// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.util;

import org.daltenia.jsfserver.defaultscreens.ModelessPopup;

/**
 * Reacts on the user closing the popup by closing it.
 */
public class DefaultModelessPopupListener
{
    ModelessPopup m_popup;

    public DefaultModelessPopupListener(ModelessPopup popup)
    {
        m_popup = popup;
    }

    public void reactOnPopupClosedByUser()
    {
        m_popup.close();
    }
}
