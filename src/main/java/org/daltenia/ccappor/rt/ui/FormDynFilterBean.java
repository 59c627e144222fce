/*
 * Lets a dynamic filter screen request valid values for a property. It delegates to the inherited
 * handling with the filter's owning dispatcher, and the caller supplies the action to run on
 * selection.
 */
package org.daltenia.ccappor.rt.ui;

import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.rt.ui.screens.DynFilterUI;

/**
 * Bean for dyn filter
 * 
 */
public class FormDynFilterBean extends FormBean  {

    DynFilterUI    m_dynFilter;

    public FormDynFilterBean(DynFilterUI dynFilter) {
        m_dynFilter = dynFilter;
    }

    public void processValidValuesRequest(MDProperty property, Runnable reactOnValueSelection) {
        super.processValidValuesRequestForProperty(m_dynFilter.getOwningDispatcher(), property, reactOnValueSelection);
    }

}
