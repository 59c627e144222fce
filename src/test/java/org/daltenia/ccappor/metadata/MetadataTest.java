/*
 * Checks how metadata is completed by the automations. The loaded application has dispatcher id
 * "d" and 13 entities, each carrying the same four hidden standard functions, and the user entity
 * carries the image aspect. A second test builds a small application in memory and runs
 * processAutomations on it, then checks the literal properties, extension aspects and sub aspects
 * that status and literal management add. The ids helper turns mixed metadata items into
 * comparable strings, and entity builds entities whose leading properties are keys.
 */
package org.daltenia.ccappor.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.junit.BeforeClass;
import org.junit.Test;

public class MetadataTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    /**
     * Maps each item to a string: a property gives its id, a function gives its id plus "(hidden)"
     * when hidden, and an aspect gives "id=entity". Any item of another type is cast to
     * MDExtensionAspect, so an unexpected type throws ClassCastException.
     */
    static List<String> ids(List<? extends Object> items)
    {
        List<String> result = new ArrayList<String>();
        for (Object item : items)
        {
            if (item instanceof MDProperty)
                result.add(((MDProperty) item).getId());
            else if (item instanceof MDFunction)
                result.add(((MDFunction) item).getId() + (((MDFunction) item).getHide() ? "(hidden)" : ""));
            else if (item instanceof MDSubAspect)
                result.add(((MDSubAspect) item).getId() + "=" + ((MDSubAspect) item).getEntity());
            else
                result.add(((MDExtensionAspect) item).getId() + "=" + ((MDExtensionAspect) item).getEntity());
        }
        return result;
    }

    @Test
    public void applicationIsMergedWithAutomations()
    {
        MDApplication app = MDUtil.getApplication();
        assertEquals("d", app.getDispatcherId());
        assertEquals(13, app.getEntities().size());
        for (MDEntity mde : app.getEntities())
        {
            // Every entity has exactly these four functions, in this order and all hidden.
            assertEquals(List.of("onCCSave(hidden)", "onCCRemove(hidden)", "onCCListNew(hidden)", "onCCListDetail(hidden)"),
                    ids(mde.getFunctions()));
        }
        MDEntity user = MDUtil.getEntity(app, "ccumUser");
        assertEquals(List.of("images=ccamImages"), ids(user.getExtensionAspects()));
    }

    @Test
    public void statusAndLiteralManagementAddPropertiesAndAspects()
    {
        MDApplication app = new MDApplication();
        MDEntity order = entity(app, "order", 2, "id", "pos", "name");
        order.setWithLiteralManagement(true);
        order.setWithStatusManagement(true);
        MDEntity unit = entity(app, "unit", 1, "id");
        unit.setWithLiteralManagement(true);
        unit.getAutoTexts().add(new MDAutoText());
        entity(app, "task", 1, "id").setWithStatusManagement(true);

        MDApplication result = MDUtil.processAutomations(app);
        // The input entity still has its three properties, so processAutomations leaves the
        // application it is given unchanged and returns the completed copy.
        assertEquals(3, order.getProperties().size());

        MDEntity o = MDUtil.getEntity(result, "order");
        // The literal properties are placed right after the key properties. Order has two keys
        // (id, pos), so literalText and literalDescription land at indexes 2 and 3, ahead of name.
        assertEquals(List.of("id", "pos", "literalText", "literalDescription", "name"), ids(o.getProperties()));
        MDProperty text = MDUtil.getProperty(o, "literalText");
        // Without auto texts, the literal text is mandatory, a logic-bean property, flushed and
        // visible.
        assertTrue(text.isMandatory() && text.isLogicBeanProperty() && text.getFlush() && !text.getHide());
        // Order has status and literal management and gets statusInfo first, then images; unit,
        // with literal management only, ends up without image management.
        assertEquals(List.of("statusInfo=ccsmStatus", "images=ccamImages"), ids(o.getExtensionAspects()));
        assertEquals(List.of("literals=cclmLiterals"), ids(o.getSubAspects()));

        // with auto texts the literal properties and the texts aspect are hidden, not flushed
        MDEntity u = MDUtil.getEntity(result, "unit");
        assertEquals(List.of("id", "literalText", "literalDescription"), ids(u.getProperties()));
        text = MDUtil.getProperty(u, "literalText");
        assertTrue(text.getHide() && !text.getFlush());
        assertTrue(MDUtil.getSubAspect(u, "literals").getHide());
        assertFalse(u.getWithImageManagement());
        // Task has only status management yet still gets both literal properties after its single
        // key, so status management brings the literal properties too.
        assertEquals(List.of("id", "literalText", "literalDescription"), ids(MDUtil.getEntity(result, "task").getProperties()));
    }

    /**
     * Adds a new entity to app whose first keyCount properties are keys. For example, entity(app,
     * "order", 2, "id", "pos", "name") makes id and pos keys and name a plain property.
     */
    static MDEntity entity(MDApplication app, String id, int keyCount, String... propertyIds)
    {
        MDEntity mde = new MDEntity();
        mde.setId(id);
        for (int i = 0; i < propertyIds.length; i++)
        {
            MDProperty mdp = new MDProperty();
            mdp.setId(propertyIds[i]);
            mdp.setKey(i < keyCount);
            mde.getProperties().add(mdp);
        }
        app.getEntities().add(mde);
        return mde;
    }
}
