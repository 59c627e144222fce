/*
 * Checks the dynamic filter UI on the ccumUser grid over four users posted in setup: ann, bob,
 * bert and carl. The helpers drive the UI through its addInfos list by position, and each action
 * changes that list, so every index refers to the list as it is after the step before. The tests
 * check that reloading the grid applies the filter and the removal of its parts, that label text
 * is escaped in the generated page XML, and that named filters are saved as private or public,
 * listed, loaded into another grid and removed.
 */
package org.daltenia.ccappor.rt.ui.screens;

import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.openGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.ui.GridBean;
import org.daltenia.ccapporbaseapps.logic.LBCcumUser;
import org.daltenia.jsfserver.defaultscreens.ModelessPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.junit.BeforeClass;
import org.junit.Test;

public class DynFilterTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        for (String id : new String[] { "ann", "bob", "bert", "carl" })
        {
            LBCcumUser user = new LBCcumUser();
            user.getBean().setId(id);
            new Activity().executeOperation(user::post);
        }
    }

    /**
     * Column 1 holds the user id; the ids are sorted so comparisons do not depend on the grid's
     * row order.
     */
    static List<Object> ids(GridBean grid)
    {
        List<Object> result = new ArrayList<Object>();
        for (GridBean.EntityItem item : grid.getGrid().getItems())
            result.add(item.getValues()[1]);
        result.sort(null);
        return result;
    }

    /**
     * Builds "id = ann OR id LIKE b%" in the grid's filter UI: a property for the first line, a
     * value, an or-value.
     */
    static void buildFilter(DynFilterUI ui)
    {
        // After choosing the property and firing the combobox action, index 1 is the value field
        // for id and index 2 is the link that adds an or-value.
        DynFilterUI.FilterLineComboboxInfo property = (DynFilterUI.FilterLineComboboxInfo) ui.getAddInfos().get(0);
        property.setValue("id");
        property.onAction(null);
        ((DynFilterUI.PropertyAdapterBinding) ui.getAddInfos().get(1)).setAttributeValue("text", "ann");
        ((DynFilterUI.OrLinkInfo) ui.getAddInfos().get(2)).onAction(null);
        ((DynFilterUI.PropertyAdapterBinding) ui.getAddInfos().get(2)).setAttributeValue("text", "b*");
    }

    @Test
    public void filterBuiltInTheUiRequeriesTheGrid()
    {
        GridBean grid = openGrid("ccumUser");
        DynFilterUI ui = grid.getDynFilterUI();
        buildFilter(ui);
        // The page content refers to addInfos[3], so after building, the list has at least four
        // entries.
        assertTrue(ui.getContent().getContentXml().contains("#{t.DynFilterUI.addInfos[3].onAction}"));
        // "ann" or "b*" matches ann, bert and bob; carl is left out.
        grid.onReloadDynFilter(null);
        assertEquals(List.of("ann", "bert", "bob"), ids(grid));

        ((DynFilterUI.PropertyAdapterBinding) ui.getAddInfos().get(1)).onAction(new BaseActionEventPopupMenuItem("REMOVE", 0, 0));
        // Removing the "ann" value leaves only b*, so bert and bob remain.
        grid.onReloadDynFilter(null);
        assertEquals(List.of("bert", "bob"), ids(grid));

        ((DynFilterUI.LabelInfo) ui.getAddInfos().get(0)).onAction(new BaseActionEventPopupMenuItem("REMOVE", 0, 0));
        // Removing through the label drops the whole condition, so all four users come back.
        grid.onReloadDynFilter(null);
        assertEquals(List.of("ann", "bert", "bob", "carl"), ids(grid));
    }

    @Test
    public void labelTextIsEscapedInThePage()
    {
        DynFilterUI ui = openGrid("ccumUser").getDynFilterUI();
        MDProperty property = new MDProperty();
        property.setId("id");
        property.setText("Owner's & co");
        property.setDataType("String");
        // Prepares the UI with one property whose text holds an apostrophe and an ampersand, and
        // with an empty filter info.
        ui.prepare(List.of(property), new DynFilterInfo());
        ((DynFilterUI.FilterLineComboboxInfo) ui.getAddInfos().get(0)).setValue("id");
        ((DynFilterUI.FilterLineComboboxInfo) ui.getAddInfos().get(0)).onAction(null);
        // The text is written into a single-quoted attribute, so ' becomes &apos; and & becomes
        // &amp;.
        assertTrue(ui.getContent().getContentXml().contains("text='Owner&apos;s &amp; co'"));
    }

    @Test
    public void namedFiltersAreSavedListedLoadedAndRemoved()
    {
        GridBean grid = openGrid("ccumUser");
        buildFilter(grid.getDynFilterUI());
        grid.onManageDynFilter(null);
        DynFilterManagerUI manager = (DynFilterManagerUI) ModelessPopup.getLastOpened().getPageBean();
        // A name of only a blank is rejected with an error status.
        manager.setFilterName(" ");
        manager.onSave(null);
        assertEquals(Statusbar.TYPE_ERROR, Statusbar.getLastType());
        manager.setFilterName("mine");
        manager.onSave(null);
        // "mine" was saved as a private filter; turning privateFilter off makes the next save,
        // "shared", public.
        manager.setPrivateFilter(false);
        manager.setFilterName("shared");
        manager.onSave(null);
        assertEquals(1, manager.getPrivateNames().getItems().size());
        assertEquals("mine", manager.getPrivateNames().getItems().get(0).getName());
        assertEquals("shared", manager.getPublicNames().getItems().get(0).getName());

        // a new grid loads the public filter
        GridBean other = openGrid("ccumUser");
        other.onManageDynFilter(null);
        manager = (DynFilterManagerUI) ModelessPopup.getLastOpened().getPageBean();
        // Executing the public row loads that filter into the other grid and queries again, with
        // the same result as the built filter.
        manager.getPublicNames().getItems().get(0).onRowExecute();
        assertEquals(List.of("ann", "bert", "bob"), ids(other));
        ((DynFilterUI.PropertyAdapterBinding) other.getDynFilterUI().getAddInfos().get(1)).onAction(new BaseActionEventPopupMenuItem("REMOVE", 0, 0));
        other.onReloadDynFilter(null);
        assertEquals(List.of("bert", "bob"), ids(other));

        // REMOVE from the row's popup menu deletes the private filter and leaves the public one.
        manager.getPrivateNames().getItems().get(0).onRowPopupMenuItem(new BaseActionEventPopupMenuItem("REMOVE", 0, 0));
        assertEquals(0, manager.getPrivateNames().getItems().size());
        assertEquals(1, manager.getPublicNames().getItems().size());

        // After main runs with no arguments, a filter named "test" is expected to be readable with
        // flag true, whose first block's second line is married = true.
        DynFilterLogic.main(new String[0]);
        DynFilterValueLine line = DynFilterLogic.readDynFilter("test", true).getBlocks().get(0).getLines().get(1);
        assertEquals(List.of("married", true), List.of(line.getPropertyId(), line.getValues().get(0).getValue()));
    }
}
