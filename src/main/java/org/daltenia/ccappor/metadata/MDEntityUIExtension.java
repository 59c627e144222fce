/*
 * Gives choice lists for the package fields of an MDEntity in the dynamic bean UI. init must run
 * first and store the entity. findValidValues then answers package, daoPackage, logicPackage and
 * uiPackage with one shared list of the application's package ids. Every other id goes to
 * DefaultExtension.
 */
package org.daltenia.ccappor.metadata;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.jsfserver.rttools.DynBeanUI.DefaultExtension;
import org.daltenia.jsfserver.rttools.DynBeanUI.IdText;

public class MDEntityUIExtension extends DefaultExtension
{
    MDEntity m_mdEntity;
    
    public void init(Object element)
    {
        // Because of the cast, the element passed in must be an MDEntity.
        m_mdEntity = (MDEntity)element;
    }
    
    //**********************************************************************************
    // find valid values
    //**********************************************************************************
    public List<IdText> findValidValues(String propertyId)
    {
        // package: list of packages from the definition
        if ("package".equals(propertyId))
            return readPackages();
        // daoPackage: list of packages from the definition
        if ("daoPackage".equals(propertyId))
            return readPackages();
        // logicPackage: list of packages from the definition
        if ("logicPackage".equals(propertyId))
            return readPackages();
        // uiPackage: list of packages from the definition
        if ("uiPackage".equals(propertyId))
            return readPackages();
        return super.findValidValues(propertyId);
    }
        
    //**********************************************************************************
    // read methods
    //**********************************************************************************
    private List<IdText> readPackages()
    {
        // The entity's parent must be the MDApplication. Packages are read on each call, so a
        // package added meanwhile appears at once.
        MDApplication mdApplication = (MDApplication)m_mdEntity.findParent();
        List<IdText> result = new ArrayList<IdText>();
        List<MDPackage> mdPackages = mdApplication.getPackages();
        for (MDPackage mdPackage: mdPackages)
            result.add(new IdText(mdPackage.getId(), mdPackage.getId()));
        return result; 
    }
}
