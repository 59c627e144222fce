// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.workplace;

public class WorkpageDefaultLifecycleListener
{
    /**
     * Asked before a (non-forced) close; false vetoes it.
     */
    public boolean close()
    {
        return true;
    }

    /**
     * Called once the workpage is closed.
     */
    public void reactOnDestroyed()
    {
    }
}
