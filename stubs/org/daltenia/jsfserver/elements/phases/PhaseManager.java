// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.elements.phases;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks to run when the current request's render response phase has ended. There is no JSF
 * life cycle here: the tasks are kept per thread until the host calls endOfRenderResponsePhase().
 */
public class PhaseManager
{
    static ThreadLocal<List<Runnable>> s_tasks = ThreadLocal.withInitial(ArrayList::new);

    public static void runAfterRenderResponsePhase(Runnable task)
    {
        s_tasks.get().add(task);
    }

    public static void endOfRenderResponsePhase()
    {
        List<Runnable> tasks = new ArrayList<Runnable>(s_tasks.get());
        s_tasks.remove();
        for (Runnable task : tasks)
            task.run();
    }
}
