/*
 * Checks the screen configuration page: creating a page variant of ccumUser, laying out its
 * properties in the variant editor with drop and popup menu events, saving it as an XML stream,
 * and checking that the generated detail page shows the properties in the saved order. A second
 * test checks that the editor actions open nothing and only report a status bar message while no
 * entity is set. The drop helper turns a property id into the event the editor's property list
 * would send.
 */
package org.daltenia.ccappor.rt.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.ui.FunctionTreeConfiguration;
import org.daltenia.ccappor.rt.ui.pagevariants.MDPageRow;
import org.daltenia.ccappor.rt.ui.pagevariants.MDPageRowProperty;
import org.daltenia.ccappor.rt.ui.pagevariants.MDPageVariant;
import org.daltenia.ccappor.rt.ui.pagevariants.PageVariantManager;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.dynamicpages.DynamicPageProviderRegistry;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.workplace.IWorkpage;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScreenConfigurationTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    @Test
    public void variantIsCreatedEditedSavedAndUsedByTheDetailPage()
    {
        FunctionTreeConfiguration tree = new FunctionTreeConfiguration(new DefaultDispatcher());
        // The screen configuration page is reached through the function tree as the first child of
        // the root's first child, and its own dispatcher supplies the ScreenConfigurationUI.
        IWorkpage page = tree.getFtree().getRootNode().getChildNodes().get(0).getChildNodes().get(0).openWorkpage();
        ScreenConfigurationUI sc = (ScreenConfigurationUI) page.getDispatcher().getDispatchedBean(ScreenConfigurationUI.class);
        sc.setEntity("ccumUser");
        sc.onEntityAction(null);
        // onEntityAction loads the variants of the chosen entity; none exist yet.
        assertEquals(0, sc.getVariants().getItems().size());

        sc.onCreateNewVariant(null);
        ModalPopup popup = ModalPopup.getLastOpened();
        // A blank id is rejected with a message and the popup stays open; only a non-blank id
        // closes it and opens the editor.
        sc.setNewVariantId(" ");
        sc.onCreateNewVariantExecute(null);
        assertEquals("Please define the id of the variant.", Statusbar.getLastMessage());
        assertTrue(popup.isOpen());
        sc.setNewVariantId("short");
        sc.onCreateNewVariantExecute(null);
        assertFalse(popup.isOpen());

        // The editor page id is "EDITOR_" followed by entity and variant id joined by "/".
        IWorkpage editorPage = sc.getWorkpageContainer().getWorkpageForId("EDITOR_ccumUser/short");
        ScreenVariantEditorUI ed = (ScreenVariantEditorUI) editorPage.getDispatcher().get("ScreenVariantEditorUI");
        // The percentages locate the drop on the target item. In the trailing layouts a vertical
        // 90 places below and 10 above, and a vertical 50 with horizontal 80 or 10 joins the
        // target's row on the right or left. getPaiis lists the placed items in layout order
        // across all rows; for example, after the fourth drop index 3 is password.
        ed.onPaintAreaAction(drop(ed, "id", 0, 0));                  // [id]
        ed.getPaiis().get(0).onAction(drop(ed, "password", 50, 90)); // [id] [password]
        ed.getPaiis().get(0).onAction(drop(ed, "roles", 50, 10));    // [roles] [id] [password]
        ed.getPaiis().get(1).onAction(drop(ed, "distance", 80, 50)); // [roles] [id distance] [password]
        ed.getPaiis().get(3).onAction(drop(ed, "images", 10, 50));   // [roles] [id distance] [images password]
        // "PROPERTYITEM:n" moves the already placed item at index n. Here index 3 is images, which
        // lands below roles.
        ed.getPaiis().get(0).onAction(new BaseActionEventDrop("PROPERTYITEM:3", 50, 90, 0, 0, 0, 0)); // [roles] [images] [id distance] [password]
        // With roles, images, id, distance and password at indexes 0 to 4, item 4 (password) is
        // dropped to the left of index 2 (id).
        ed.getPaiis().get(2).onAction(new BaseActionEventDrop("PROPERTYITEM:4", 10, 50, 0, 0, 0, 0)); // [roles] [images] [password id distance]
        ed.getPaiis().get(4).onAction(new BaseActionEventPopupMenuItem("DELETE", 0, 0));              // [roles] [images] [password id]
        // Index 3 is now id, whose width weight becomes 2 and height 40, as the saved layout
        // shows.
        ed.getPaiis().get(3).onAction(new BaseActionEventPopupMenuItem("WW_2", 0, 0));
        ed.getPaiis().get(3).onAction(new BaseActionEventPopupMenuItem("HEIGHT_40", 0, 0));
        ed.onSave(null);

        assertTrue(StreamStore.getInstance().checkIfStreamExists("/ccappor/pagevariants/ccumUser/short.xml", true));
        MDPageVariant variant = PageVariantManager.readPageVariant("ccumUser/short");
        List<String> layout = new ArrayList<String>();
        for (MDPageRow row : variant.getRows())
        {
            String ids = "";
            for (MDPageRowProperty prop : row.getProperties())
                ids += prop.getId() + "/" + prop.getType() + "/" + prop.getWidthWeight() + "/" + prop.getHeight() + " ";
            layout.add(ids.trim());
        }
        // Each property prints as id/type/widthWeight/height. roles has type 1, images type 3 and
        // plain properties 0; unchanged properties keep weight 1 and height 0.
        assertEquals("[roles/1/1/0, images/3/1/0, password/0/1/0 id/0/2/40]", layout.toString());
        sc.onEntityAction(null);
        // After saving, the variant appears in the list under entity and variant id.
        assertEquals("ccumUser/short", sc.getVariants().getItems().get(0).getText());

        String xml = DynamicPageProviderRegistry.readDynamicPage("/ccappor/DETAILBEAN/ccumUser/short");
        int roles = xml.indexOf("DETAILBEAN.subAspects.roles");
        int images = xml.indexOf("DETAILBEAN.extensionAspects.images");
        int password = xml.indexOf("prop_password");
        // The id property is located by its whole pane header, including the height 40 set in the
        // editor, so the check also confirms that the sizing reaches the generated page.
        int id = xml.indexOf("<t:pane height='40' width='200%' >\n<t:row>\n<t:label width='100' text='#{rr.entity_ccumUser.prop_id}'");
        // "0 < roles" also fails when roles is missing (indexOf gives -1). Because each later
        // position must exceed the one before it, the chain also fails if any of the others is
        // missing or out of order.
        assertTrue(xml, 0 < roles && roles < images && images < password && password < id);
    }

    @Test
    public void editorsAreNotOpenedWithoutAnEntity()
    {
        // A fresh dispatcher with no entity set: none of the four actions may open a workpage, and
        // the status bar must hold the refusal message.
        ScreenConfigurationUI sc = (ScreenConfigurationUI) new DefaultDispatcher().getDispatchedBean(ScreenConfigurationUI.class);
        sc.onOpenStatusDefinition(null);
        sc.onOpenPropertyInputStatusEditorByStatus(null);
        sc.onCreateNewVariant(null);
        sc.setNewVariantId("short");
        sc.onCreateNewVariantExecute(null);
        assertEquals("No entity selected yet - please select entity.", Statusbar.getLastMessage());
        assertEquals(0, sc.getWorkpageContainer().getWorkpages().size());
    }

    /**
     * Looks the property up by id in the editor's property list and sends its own drag payload
     * with the given percentages; every other coordinate is 0. An unknown id throws
     * IllegalArgumentException, so a mistyped id fails the test at once.
     */
    static BaseActionEventDrop drop(ScreenVariantEditorUI ed, String id, int percentageHorizontal, int percentageVertical)
    {
        for (ScreenVariantEditorUI.PropertiesItem item : ed.getProperties().getItems())
        {
            if (item.getId().equals(id))
                return new BaseActionEventDrop(item.getDragSend(), percentageHorizontal, percentageVertical, 0, 0, 0, 0);
        }
        throw new IllegalArgumentException(id);
    }
}
