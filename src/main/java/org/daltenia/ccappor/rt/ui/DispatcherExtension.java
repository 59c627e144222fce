/*
 * Dispatcher extension that turns bean names into beans. Fixed screen names map to classes. A name
 * with an ENTITYGRID or ENTITYSELECTIONGRID prefix becomes a GridBean for the entity whose id,
 * first letter capitalised, follows the prefix. Any other name, or an unknown entity, yields null.
 */
package org.daltenia.ccappor.rt.ui;

import java.util.Map;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.ui.screens.DBManagementUI;
import org.daltenia.ccappor.rt.ui.screens.LockManagementUI;
import org.daltenia.ccappor.rt.ui.screens.PropertyInputStatusEditorByStatusUI;
import org.daltenia.ccappor.rt.ui.screens.PropertyInputStatusEditorUI;
import org.daltenia.ccappor.rt.ui.screens.PropertyInputStatusEditoryByRoleUI;
import org.daltenia.ccappor.rt.ui.screens.Upgrade1UI;
import org.daltenia.jsfserver.managedbean.IDispatcherExtension;
import org.daltenia.workplace.IWorkpageDispatcher;

/**
 * Creates the dispatched beans that exist only by name: ENTITYGRID<Entity>,
 * ENTITYSELECTIONGRID<Entity> and the screens named in IUIConstants. Registered at start-up by
 * CcapporServlet.
 */
public class DispatcherExtension implements IDispatcherExtension, IUIConstants
{
    /**
     * Map.of builds an immutable map and fails at class initialisation on a duplicate key or a
     * null constant.
     */
    static final Map<String, Class<?>> s_screens = Map.of(
            DB_PROPERTYINPUTSTATUSEDITOR, PropertyInputStatusEditorUI.class,
            DB_PROPERTYINPUTSTATUSEDITORBYSTATUS, PropertyInputStatusEditorByStatusUI.class,
            DB_PROPERTYINPUTSTATUSEDITORBYROLE, PropertyInputStatusEditoryByRoleUI.class,
            DB_LOCKMANAGEMENT, LockManagementUI.class,
            DB_DBMANAGEMENT, DBManagementUI.class,
            DB_UPGRADE1, Upgrade1UI.class);

    public Object createDispatchedBean(IWorkpageDispatcher dispatcher, String beanName)
    {
        // Screens are resolved by class through the dispatcher, not created here.
        if (s_screens.containsKey(beanName))
            return dispatcher.getDispatchedBean(s_screens.get(beanName));
        if (beanName.startsWith("ENTITYSELECTIONGRID"))
        {
            // Example: "ENTITYSELECTIONGRIDCcumUser" looks up "CcumUser" and, for an entity id
            // "ccumUser", returns a grid for it.
            String entityId = findEntityId(beanName.substring("ENTITYSELECTIONGRID".length()));
            return entityId == null ? null : new GridBean(dispatcher, entityId);
        }
        if (beanName.startsWith("ENTITYGRID"))
        {
            String entityId = findEntityId(beanName.substring("ENTITYGRID".length()));
            if (entityId == null)
                return null;
            GridBean result = new GridBean(dispatcher, entityId);
            // Only the ENTITYGRID variant is prepared for editing all rows; the selection grid
            // stays as constructed.
            result.prepareForEditAll();
            return result;
        }
        return null;
    }

    /**
     * The id of the entity whose capitalised id is given, or null.
     */
    private String findEntityId(String capEntityId)
    {
        // Linear scan over all entities on every call; the first id whose capitalised form matches
        // is returned.
        for (MDEntity mdEntity : MDUtil.getApplication().getEntities())
        {
            if (Util.captitalizeFirst(mdEntity.getId()).equals(capEntityId))
                return mdEntity.getId();
        }
        return null;
    }
}
