/*
 * Builds choice lists for an MDProperty in the dynamic bean UI. init must run first and store the
 * property. findValidValues maps dataType to the keys of the datatype resource bundle,
 * linkedEntity to all entities of the application, and linkedProperty to the properties of the
 * entity named in linkedEntity. Other ids go to DefaultExtension. The entity lists are reached by
 * going up from property to entity to application.
 */
package org.daltenia.ccappor.metadata;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.rttools.DynBeanUI.DefaultExtension;
import org.daltenia.jsfserver.rttools.DynBeanUI.IdText;

public class MDPropertyUIExtension extends DefaultExtension
{
    MDProperty m_mdProperty;
    
    public void init(Object element)
    {
        // Because of the cast, the element passed in must be an MDProperty.
        m_mdProperty = (MDProperty)element;
    }
    
    //**********************************************************************************
    // find valid values
    //**********************************************************************************
    public List<IdText> findValidValues(String propertyId)
    {
        // dataType: list of data types from the resource bundle 'datatype'
        if ("dataType".equals(propertyId))
            return readDataTypes();
        // linkedEntity: list of the defined entities
        if ("linkedEntity".equals(propertyId))
            return readEntities();
        // linkedProperty: list of the properties for the defined link entity
        if ("linkedProperty".equals(propertyId))
            return readLinkedProperties();
        return super.findValidValues(propertyId);
    }
        
    //**********************************************************************************
    // read methods
    //**********************************************************************************
    private List<IdText> readDataTypes()
    {
        List<IdText> result = new ArrayList<IdText>();
        
        // getBundle picks the bundle for the default locale, so the labels follow that locale
        // while the keys stay the same. A missing bundle throws MissingResourceException out of
        // this method.
        ResourceBundle rb = ResourceBundle.getBundle("org.daltenia.ccappor.dt.logic.resources.datatype");
        // getKeys also returns keys from parent bundles and gives no fixed order, so the resulting
        // list is unsorted.
        Enumeration e = rb.getKeys();
        while (e.hasMoreElements())
        {
            String key = (String)e.nextElement();
            // Each key becomes the stored value, and its localized string becomes the label.
            result.add(new IdText(key, rb.getString(key)));
        }
        
        return result;
    }
    
    private List<IdText> readEntities()
    {
        // The casts require the chain property, then entity, then application.
        MDEntity mdParentEntity = (MDEntity)m_mdProperty.findParent();
        MDApplication mdApplication = (MDApplication)mdParentEntity.findParent();
        List<IdText> result = new ArrayList<IdText>();
        List<MDEntity> mdEntities = mdApplication.getEntities();
        for (MDEntity mdEntity: mdEntities)
            result.add(new IdText(mdEntity.getId(), mdEntity.getText()));
        return result;
    }
    
    private List<IdText> readLinkedProperties()
    {
        List<IdText> result = new ArrayList<IdText>();
        try
        {
            // Throwing here sends the missing-link case through the same catch as lookup failures,
            // so the message reaches the status bar.
            if (m_mdProperty.getLinkedEntity() == null)
                throw new Exception("linkedEntity not yet defined");
            MDEntity mdParentEntity = (MDEntity)m_mdProperty.findParent();
            MDApplication mdApplication = (MDApplication)mdParentEntity.findParent();
            MDEntity mdEntity = MDUtil.getEntity(mdApplication, m_mdProperty.getLinkedEntity());
            List<MDProperty> mdProperties = mdEntity.getProperties();
            for (MDProperty mdProperty: mdProperties)
                result.add(new IdText(mdProperty.getId(), mdProperty.getText()));
            return result;
        }
        catch (Throwable t)
        {
            Statusbar.outputError(t.toString());
        }
        return result;
    }
}
