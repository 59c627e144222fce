package org.daltenia.ccappor.rt.ui;

import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.jsfserver.util.ArrayListWithChangeIndex;

/**
 * Cares for UI handling for form detail pages
 */
public interface IFormDetailBean<BEANCLASS, BLCLASS extends ILogicBean<BEANCLASS, ?>> {

    /**
     * Opens a selection of valid values for the given property of the logic bean.
     */
    public void processValidValuesRequest(BLCLASS logicBean, String property);

    public void processFunction(BLCLASS logicBean, String functionId);
    
    /**
     * Returns the statuses the entity can switch to from its current one.
     */
    public ArrayListWithChangeIndex<FormDetailBeanStatusInfo> getNextStatus(BLCLASS logicBean);

    /**
     * Sets the entity to the given status and saves, possibly through an intermediate page.
     */
    public void switchToStatus(BLCLASS logicBean, String statusId);
    
    /**
     * for a property, check if its display type allows editing
     */
    public boolean checkIfPropertyIsEnabled(BLCLASS logicBean, String property);

    /**
     * for a function, check if its display type allows execution
     */
    public boolean checkIfFunctionIsEnabled(BLCLASS logicBean, String function);

}
