// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.events;

import javax.faces.component.UICommand;
import javax.faces.event.ActionEvent;

/**
 * A drop onto a component: the drag info sent by the dragged component and the drop position.
 */
public class BaseActionEventDrop extends ActionEvent
{
    String m_dragInfo;
    int m_percentageHorizontal;
    int m_percentageVertical;
    int m_pixelX;
    int m_pixelY;
    int m_deltaX;
    int m_deltaY;

    public BaseActionEventDrop(String dragInfo, int percentageHorizontal, int percentageVertical, int pixelX, int pixelY, int deltaX, int deltaY)
    {
        super(new UICommand());
        m_dragInfo = dragInfo;
        m_percentageHorizontal = percentageHorizontal;
        m_percentageVertical = percentageVertical;
        m_pixelX = pixelX;
        m_pixelY = pixelY;
        m_deltaX = deltaX;
        m_deltaY = deltaY;
    }

    public String getDragInfo()
    {
        return m_dragInfo;
    }

    public int getPercentageHorizontal()
    {
        return m_percentageHorizontal;
    }

    public int getPercentageVertical()
    {
        return m_percentageVertical;
    }

    public int getPixelX()
    {
        return m_pixelX;
    }

    public int getPixelY()
    {
        return m_pixelY;
    }

    public int getDeltaX()
    {
        return m_deltaX;
    }

    public int getDeltaY()
    {
        return m_deltaY;
    }
}
