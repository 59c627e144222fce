/*
 * Base implementation of ILogicBeanExtension in which every lifecycle hook does nothing and the
 * two query methods return neutral values.
 */
package org.daltenia.ccappor.rt.logic;

import org.daltenia.ccappor.metadata.MDProperty;

public class DefaultLogicBeanExtension implements ILogicBeanExtension
{

    @Override
    public void init(ILogicBean logicBean)
    {
    }

    @Override
    public void executeFunction(String functionId) throws Exception
    {
    }

    @Override
    public void processAfterCreation() throws Exception
    {
    }

    @Override
    public void processAfterLoad() throws Exception
    {
    }

    @Override
    public void processBeforeCheck() throws Exception
    {
    }

    @Override
    public void check() throws Exception
    {
    }

    @Override
    public void processAfterCheck() throws Exception
    {
    }

    @Override
    public void processBeforeSave() throws Exception
    {
    }

    @Override
    public void processAfterSave()
    {
    }

    /**
     * Integer.MAX_VALUE lies above the PDT_ display constants of ILogicBean, which run from 0 to
     * 3.
     */
    @Override
    public int getDisplayTypeForProperty(MDProperty property)
    {
        return Integer.MAX_VALUE;
    }

    /**
     * Returns the reference check result unchanged.
     */
    @Override
    public boolean recheckObjectReference(MDProperty property, boolean referenceFound)
    {
        return referenceFound;
    }

}
