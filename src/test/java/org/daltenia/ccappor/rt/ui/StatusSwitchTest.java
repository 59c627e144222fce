/*
 * Defines a status workflow for entity zzstatus and drives it through the status addons of a
 * zztest detail. start posts a zzstatus row for each value and saves a definition: "new" is the
 * start status with a transition to "open", "open" moves to "done" through page variant "closing",
 * and "done" has no transitions. The test saves t1 through the start addon and moves it to open.
 * It then checks that an undefined transition is refused, leaving bean and storage unchanged, and
 * reaches done through the variant page's OK.
 */
package org.daltenia.ccappor.rt.ui;

import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.currentDetail;
import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.openGrid;
import static org.daltenia.ccappor.rt.ui.DetailFunctionTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.logic.statusmgmt.EntityStatusManager;
import org.daltenia.ccappor.rt.logic.statusmgmt.MDEntityStatus;
import org.daltenia.ccappor.rt.logic.statusmgmt.MDEntityStatusTransition;
import org.daltenia.ccappor.rt.logic.statusmgmt.MDEntityStatusValue;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.ccapporbaseapps.data.TZztest;
import org.daltenia.ccapporbaseapps.logic.CLBZztest;
import org.daltenia.ccapporbaseapps.logic.LBZzstatus;
import org.junit.BeforeClass;
import org.junit.Test;

public class StatusSwitchTest
{
    /**
     * Status values of zzstatus: new (start) -> open -> done, the last through the page variant
     * "closing".
     */
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
        MDEntityStatus definition = new MDEntityStatus();
        definition.setEntity("zzstatus");
        // Each array holds a value, its one target and that transition's page variant; "done" has
        // only the value, so it gets no transition.
        String[][] values = { { "new", "open", null }, { "open", "done", "closing" }, { "done" } };
        for (String[] value : values)
        {
            LBZzstatus lb = new LBZzstatus();
            lb.getBean().setStatus(value[0]);
            lb.setLiteralText(value[0]);
            new Activity().executeOperation(lb::post);
            MDEntityStatusValue sv = new MDEntityStatusValue();
            sv.setValue(value[0]);
            // Identity comparison: only the first array marks a start status.
            sv.setStartStatus(value == values[0]);
            // Arrays longer than one element here always have three, so value[2] exists whenever
            // this branch runs.
            if (value.length > 1)
            {
                MDEntityStatusTransition st = new MDEntityStatusTransition();
                st.setToValue(value[1]);
                st.setPageVariant(value[2]);
                sv.getTransitions().add(st);
            }
            definition.getStatusValues().add(sv);
        }
        // Saved before any test, so the details opened below already see this workflow.
        EntityStatusManager.saveEntityStatus(definition);
    }

    static String storedStatus()
        throws Exception
    {
        return ((TZztest) read(new CLBZztest(), "t1").getBean()).getStatus();
    }

    @Test
    public void statusAddonSwitchesAlongDefinedTransitionsOnly()
        throws Exception
    {
        GridBean grid = openGrid("zztest");
        grid.onNew(null);
        DetailBean detail = currentDetail(grid);
        detail.getPabs().get("id").setAttributeValue("text", "t1");
        // a new entity is offered the start status
        assertEquals(1, detail.getStatusAddons().size());
        // The content menu binds the addon by index, here 0.
        assertTrue(detail.getContentMenuStatus().getContentXml().contains("#{DETAILBEAN.statusAddons[0].onAction}"));
        detail.getStatusAddons().get(0).onAction(null);
        assertEquals("new", storedStatus());

        grid.onEdit(null);
        // When editing a "new" entity, its one addon is the transition to "open".
        currentDetail(grid).getStatusAddons().get(0).onAction(null);
        assertEquals("open", storedStatus());

        // open -> new is not defined: refused, the status stays
        grid.onEdit(null);
        detail = currentDetail(grid);
        try
        {
            // switchToStatus is called directly with a target that open has no transition to.
            detail.getFormBean().switchToStatus(detail.getLogicBean(), "new");
            fail();
        }
        catch (WrapperError expected)
        {
        }
        assertEquals("open", ((TZztest) detail.getBean()).getStatus());
        assertEquals("open", storedStatus());

        // open -> done shows the transition's page variant; its OK sets the status and saves
        detail.getStatusAddons().get(0).onAction(null);
        DetailBean variant = currentDetail(grid);
        // The variant page name is the detail path plus the entity id and the variant name.
        assertEquals("/ccappor/DETAILBEAN/zztest/closing", variant.getPageName());
        variant.onOK(null);
        // OK on the variant page sets the target status and saves it.
        assertEquals("done", storedStatus());
    }
}
