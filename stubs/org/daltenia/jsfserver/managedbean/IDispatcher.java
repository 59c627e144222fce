// Stand-in for the maker's UI framework class (not available); holds only what this project calls.
package org.daltenia.jsfserver.managedbean;

import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;

public interface IDispatcher
{
    IDispatcher getTopOwner();

    /**
     * Returns the bean kept under the name, else creates it through the registered extensions.
     */
    Object getDispatchedBean(String beanName);

    /**
     * Returns the bean kept under the simple class name, else creates it.
     */
    Object getDispatchedBean(Class beanClass);

    /**
     * Expression of the top dispatcher, e.g. "#{d}".
     */
    String getExpressionBase();

    ModalPopup createModalPopup();

    ModelessPopup createModelessPopup();
}
