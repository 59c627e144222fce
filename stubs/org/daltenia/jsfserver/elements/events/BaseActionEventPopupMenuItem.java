// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.events;

import javax.faces.component.UICommand;
import javax.faces.event.ActionEvent;

/**
 * A popup menu item chosen on a component: its command and the position of the menu.
 */
public class BaseActionEventPopupMenuItem extends ActionEvent
{
    String m_command;
    int m_pixelX;
    int m_pixelY;

    public BaseActionEventPopupMenuItem(String command, int pixelX, int pixelY)
    {
        super(new UICommand());
        m_command = command;
        m_pixelX = pixelX;
        m_pixelY = pixelY;
    }

    public String getCommand()
    {
        return m_command;
    }

    public int getPixelX()
    {
        return m_pixelX;
    }

    public int getPixelY()
    {
        return m_pixelY;
    }
}
