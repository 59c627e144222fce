package org.daltenia.ccappor.rt.ui;

import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.context.ISessionInformation;
import org.daltenia.ccappor.rt.context.ThreadContext;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.util.log.CLog;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDefaultLifecycleListener;
import org.daltenia.workplace.WorkpageDispatchedBean;

/**
 * Base of the own dispatched beans. The beans of one dispatcher share one activity (kept there as
 * IUIConstants.DB_ACTIVITYINDISPATCHER), under whose id their locks are held; the locks are
 * released when the bean's workpage is destroyed.
 */
public class BackingBean extends WorkpageDispatchedBean
{
    final Activity m_activity;

    public BackingBean(IWorkpageDispatcher dispatcher)
    {
        super(dispatcher);
        // Only the first bean of a dispatcher creates the activity; later beans reuse it and add
        // no listener.
        if (dispatcher.get(IUIConstants.DB_ACTIVITYINDISPATCHER) == null)
        {
            final Activity activity = new Activity();
            dispatcher.put(IUIConstants.DB_ACTIVITYINDISPATCHER, activity);
            // The clean-up is tied only to the workpage of the bean that created the activity, and
            // only if that bean has one.
            if (getWorkpage() != null)
            {
                getWorkpage().addLifecycleListener(new WorkpageDefaultLifecycleListener()
                {
                    @Override
                    public void reactOnDestroyed()
                    {
                        activity.clean();
                    }
                });
            }
        }
        // Read back from the dispatcher, so every bean holds the same instance whether it created
        // it or not.
        m_activity = (Activity) dispatcher.get(IUIConstants.DB_ACTIVITYINDISPATCHER);
    }

    public Activity getCurrentActitivy()
    {
        return m_activity;
    }

    public ISessionInformation getCurrentSessionInformation()
    {
        return ThreadContext.currentInstance().getSessionInformation();
    }

    public String getCurrentLanguage()
    {
        return getCurrentSessionInformation().getLanguage();
    }

    /**
     * Shows the error (the cause of a WrapperError) in the status bar and logs it.
     */
    protected void handleException(Throwable t)
    {
        // Unwraps nested WrapperErrors. A WrapperError without a cause is shown as it is.
        while (t instanceof WrapperError && t.getCause() != null)
            t = t.getCause();
        CLog.L.log(CLog.LL_ERR, "Error in " + getClass().getName(), t);
        Statusbar.outputError(t.toString());
    }
}
