// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.events;

import javax.faces.component.UICommand;
import javax.faces.event.ActionEvent;

/**
 * An invoke (e.g. double click) on a component.
 */
public class BaseActionEventInvoke extends ActionEvent
{
    public BaseActionEventInvoke()
    {
        super(new UICommand());
    }
}
