/*
 * Supplies choice lists for the two fields of an MDAddReference in the dynamic bean UI. init must
 * run first and store the element. findValidValues then sends "fromProperty" and "toProperty" to
 * the two readers and every other id to DefaultExtension. Both readers walk up the chain from
 * reference to property to entity, and the second goes on to the application. Each reader turns
 * every MDProperty it finds into an IdText of id and text.
 */
package org.daltenia.ccappor.metadata;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.rttools.DynBeanUI.DefaultExtension;
import org.daltenia.jsfserver.rttools.DynBeanUI.IdText;

public class MDAddReferenceUIExtension extends DefaultExtension
{
    MDAddReference m_mdAddReference;
    
    public void init(Object element)
    {
        // Because of the cast, only MDAddReference elements can be passed in; any other type
        // throws ClassCastException.
        m_mdAddReference = (MDAddReference)element;
    }
    
    //**********************************************************************************
    // find valid values
    //**********************************************************************************
    public List<IdText> findValidValues(String propertyId)
    {
        // fromProperty: list of own properties
        if ("fromProperty".equals(propertyId))
            return readFromProperties();
        // This case lists the properties of the entity named by the parent property's
        // linkedEntity, not those of the owning entity.
        if ("toProperty".equals(propertyId))
            return readToProperties();
        return super.findValidValues(propertyId);
    }
        
    //**********************************************************************************
    // read methods
    //**********************************************************************************
    private List<IdText> readFromProperties()
    {
        // The two casts require the reference to sit under an MDProperty, which must in turn sit
        // under an MDEntity.
        MDProperty mdProperty = (MDProperty)m_mdAddReference.findParent();
        MDEntity mdEntity = (MDEntity)mdProperty.findParent();
        List<IdText> result = new ArrayList<IdText>();
        List<MDProperty> mdProperties = mdEntity.getProperties();
        for (MDProperty mdp: mdProperties)
            result.add(new IdText(mdp.getId(), mdp.getText()));
        return result;
    }

    private List<IdText> readToProperties()
    {
        List<IdText> result = new ArrayList<IdText>();
        // fetch the defined property
        MDProperty mdProperty = (MDProperty)m_mdAddReference.findParent();
        // With no linked entity there is nothing to list, so the user gets a status-bar message
        // and the field gets an empty list.
        if (mdProperty.getLinkedEntity() == null)
        {
            Statusbar.outputError("linkedEntity is not defined on property level yet");
            return result;
        }
        // read linked entity
        MDEntity mdEntity = (MDEntity)mdProperty.findParent();
        MDApplication mdApplication = (MDApplication)mdEntity.findParent();
        // The lookup passes the application and the parent property's linkedEntity string to
        // MDUtil.getEntity.
        MDEntity mde = MDUtil.getEntity(mdApplication, mdProperty.getLinkedEntity());
        // read properties
        List<MDProperty> mdps = mde.getProperties();
        for (MDProperty mdp: mdps)
            result.add(new IdText(mdp.getId(), mdp.getText()));
        return result;
    }
}
