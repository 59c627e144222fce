// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.util;

import org.daltenia.jsfserver.defaultscreens.ModalPopup;

/**
 * Reacts on the user closing the popup by closing it.
 */
public class DefaultModalPopupListener
{
    ModalPopup m_popup;

    public DefaultModalPopupListener(ModalPopup popup)
    {
        m_popup = popup;
    }

    public void reactOnPopupClosedByUser()
    {
        m_popup.close();
    }
}
