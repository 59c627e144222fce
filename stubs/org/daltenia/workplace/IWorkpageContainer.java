// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.workplace;

import java.util.List;

public interface IWorkpageContainer
{
    /**
     * Null if no open workpage has the id.
     */
    IWorkpage getWorkpageForId(String id);

    /**
     * Adds the workpage and makes it the current one.
     */
    void addWorkpage(IWorkpage workpage);

    void switchToWorkpage(IWorkpage workpage);

    /**
     * Closes unless a lifecycle listener vetoes (close() returning false); true if closed.
     */
    boolean closeWorkpage(IWorkpage workpage);

    /**
     * Closes without asking; the listeners receive reactOnDestroyed().
     */
    void closeWorkpageForced(IWorkpage workpage);

    List<IWorkpage> getWorkpages();

    IWorkpage getCurrentWorkpage();
}
