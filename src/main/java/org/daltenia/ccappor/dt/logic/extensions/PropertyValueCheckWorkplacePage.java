/*
 * Supplies the choices for a property value as page paths: one entity grid path for each
 * application entity, followed by the JSP files that WebResourceReader reports under the web root.
 * Init and the value check have empty bodies, so any value passes the check.
 */
package org.daltenia.ccappor.dt.logic.extensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.ILogicBean;
import org.daltenia.ccappor.rt.logic.IPropertyValueCheck;
import org.daltenia.ccappor.util.ValueText;
import org.daltenia.jsfserver.util.WebResourceReader;

/**
 * Property value check for workplace pages
 */
public class PropertyValueCheckWorkplacePage implements IPropertyValueCheck
{

    public void init(ILogicBean logicBean, MDProperty property)
    {
    }

    /**
     * The empty body never rejects a value, even one that getValidValues does not offer.
     */
    public void checkPropertyValue(ILogicBean logicBean, MDProperty property, Object value) throws Exception
    {
    }

    public List<ValueText> getValidValues(ILogicBean logicBean, MDProperty property, Object value)
    {
        List<ValueText> result = new ArrayList<ValueText>();
        // entity grid pages
        List<MDEntity> mdes = MDUtil.getApplication().getEntities();
        for (MDEntity mde : mdes)
        {
            // For an entity with id customer this yields /ccappor/ENTITYGRID/customer, which
            // serves as both value and text.
            String id = "/ccappor/ENTITYGRID/" + mde.getId();
            result.add(new ValueText(id, id));
        }
        // JSP pages of the web content
        Set<String> jsps = WebResourceReader.getFilesInPathDirectory("/", ".jsp");
        for (String jsp : jsps)
        {
            result.add(new ValueText("/" + jsp, "/" + jsp));
        }
        return result;
    }

}
