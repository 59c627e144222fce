package org.daltenia.ccappor.rt.logic;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.MDAddReference;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.dao.ICrudDAO;
import org.daltenia.ccappor.rt.interfaces.CrudEqualsQuery;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.jsfserver.managedbean.HotDeployManager;

/**
 * Finds the entity beans a linked property may refer to.
 */
public class ValidValuesResolver
{
    /**
     * Links within the own object are collected from the top owner's tree; all others are read
     * from the linked entity's DAO, restricted by the additional references, whose to-property
     * takes the value of the from-property of lb's bean.
     */
    public static List<Object> queryValidEntities(ILogicBean lb, String propertyId)
    {
        // Any failure, checked or not, leaves the method as a WrapperError.
        try
        {
            MDProperty mdp = MDUtil.getProperty(lb.getMDEntity(), propertyId);
            MDEntity mdeLinked = MDUtil.getEntity(MDUtil.getApplication(), mdp.getLinkedEntity());
            // The linked classes are loaded through the loader of lb's bean class, so the DAO and
            // bean classes match those already in use.
            ClassLoader cl = lb.getBean().getClass().getClassLoader();
            List<Object> result = new ArrayList<Object>();
            if (mdp.isLinkedWithinOwnObject())
            {
                // The class must come from the beans' own loader, as the match is by identity.
                lb.getTopOwner().queryWithinOwnObjects(result, Class.forName(MDUtil.getEntityClassName(mdeLinked), true, cl));
                return result;
            }
            List<String> properties = new ArrayList<String>();
            List<Object> parameters = new ArrayList<Object>();
            // properties and parameters stay aligned by index: the n-th to-property is compared
            // with the n-th from-value. Example: to "status" and from "state" holding "open" gives
            // status = "open".
            for (MDAddReference ar : mdp.getAddReferences())
            {
                properties.add(ar.getToProperty());
                parameters.add(Util.getPropertyOfObject(lb.getBean(), ar.getFromProperty()));
            }
            // Without conditions the DAO returns all rows.
            result.addAll(createDAO(mdeLinked, cl).query(new CrudEqualsQuery(properties, parameters)));
            return result;
        }
        catch (Throwable t)
        {
            throw new WrapperError(t);
        }
    }

    /**
     * All beans of the property's linked entity; used where no logic bean exists.
     */
    public static List queryValidEntities(MDProperty mdProp)
    {
        try
        {
            MDEntity mdeLinked = MDUtil.getEntity(MDUtil.getApplication(), mdProp.getLinkedEntity());
            // There is no bean to take a loader from, so the current hot-deploy loader is used.
            return createDAO(mdeLinked, HotDeployManager.currentClassLoader()).queryAll();
        }
        catch (Throwable t)
        {
            throw new WrapperError(t);
        }
    }

    private static ICrudDAO<Object, ?> createDAO(MDEntity mde, ClassLoader cl) throws Exception
    {
        // The DAO class needs a public no-argument constructor; a new DAO is created on every
        // call.
        Class c = Class.forName(MDUtil.getDAOClassName(mde), true, cl);
        return (ICrudDAO<Object, ?>) c.newInstance();
    }
}
