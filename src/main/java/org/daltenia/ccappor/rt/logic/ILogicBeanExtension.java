package org.daltenia.ccappor.rt.logic;

import org.daltenia.ccappor.metadata.MDProperty;

/**
 * Per-entity extension hooks that mirror the ILogicBean lifecycle; init gets the owning logic
 * bean.
 */
public interface ILogicBeanExtension
{

    void init(ILogicBean logicBean);

    void executeFunction(String functionId) throws Exception;

    void processAfterCreation() throws Exception;

    void processAfterLoad() throws Exception;

    void processBeforeCheck() throws Exception;

    void check() throws Exception;

    void processAfterCheck() throws Exception;

    void processBeforeSave() throws Exception;

    void processAfterSave();

    int getDisplayTypeForProperty(MDProperty property);

    // Gets the result of the object reference check for the property and
    // returns the result to be used instead
    boolean recheckObjectReference(MDProperty property, boolean referenceFound);
}
