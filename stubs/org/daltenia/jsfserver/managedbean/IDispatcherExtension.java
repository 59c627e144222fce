// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.managedbean;

import org.daltenia.workplace.IWorkpageDispatcher;

/**
 * Creates dispatched beans by name; returns null when the name is not its own.
 */
public interface IDispatcherExtension
{
    Object createDispatchedBean(IWorkpageDispatcher dispatcher, String beanName);
}
