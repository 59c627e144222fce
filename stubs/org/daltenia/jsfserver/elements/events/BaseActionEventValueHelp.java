// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.events;

import javax.faces.component.UICommand;
import javax.faces.event.ActionEvent;

/**
 * A value help request (e.g. F4) on an input component.
 */
public class BaseActionEventValueHelp extends ActionEvent
{
    public BaseActionEventValueHelp()
    {
        super(new UICommand());
    }
}
