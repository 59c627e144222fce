// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.workplace;

import org.daltenia.jsfserver.managedbean.IDispatcher;

/**
 * Dispatcher that beans receive; Map-like over the beans it keeps (get/put/containsKey do not create).
 */
public interface IWorkpageDispatcher extends IDispatcher
{
    boolean containsKey(Object beanName);

    Object get(Object beanName);

    Object put(String beanName, Object bean);

    /**
     * The workpage this dispatcher belongs to; null for the session dispatcher.
     */
    IWorkpage getWorkpage();

    /**
     * The container of the session dispatcher.
     */
    IWorkpageContainer getWorkpageContainer();
}
