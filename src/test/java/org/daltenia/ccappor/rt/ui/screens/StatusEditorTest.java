/*
 * Checks the status editor of zzstatus: painting the existing status values, adding one, drawing
 * transitions with drop events, deleting items, moving a status and marking the start status, then
 * saving and reading the definition back through EntityStatusManager. Saving must refuse a status
 * value that has no zzstatus row, and only the remaining transition must reach the transition
 * table. The index helper finds a painted status by its value because the painting order is not
 * fixed.
 */
package org.daltenia.ccappor.rt.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.daltenia.ccappor.TestEnv;
import org.daltenia.ccappor.rt.context.Activity;
import org.daltenia.ccappor.rt.logic.statusmgmt.EntityStatusManager;
import org.daltenia.ccappor.rt.logic.statusmgmt.MDEntityStatus;
import org.daltenia.ccappor.rt.logic.statusmgmt.MDEntityStatusValue;
import org.daltenia.ccapporbaseapps.logic.CLBZzstatus;
import org.daltenia.ccapporbaseapps.logic.LBZzstatus;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.managedbean.DefaultDispatcher;
import org.junit.BeforeClass;
import org.junit.Test;

public class StatusEditorTest
{
    @BeforeClass
    public static void start()
        throws Exception
    {
        TestEnv.start();
    }

    @Test
    public void statusDefinitionIsEditedAndStored()
        throws Exception
    {
        // Each row is posted in its own Activity operation; the literal texts are upper case so
        // the stored text "OPEN" can be told apart from the value "open".
        for (String status : new String[] { "open", "closed" })
        {
            new Activity().executeOperation(() ->
            {
                LBZzstatus lb = new CLBZzstatus().createNewInstance();
                lb.getBean().setStatus(status);
                lb.setLiteralText(status.toUpperCase());
                lb.post();
            });
        }
        ScreenConfigurationUI sc = (ScreenConfigurationUI) new DefaultDispatcher().getDispatchedBean(ScreenConfigurationUI.class);
        sc.setEntity("zzstatus");
        sc.onOpenStatusDefinition(null);
        StatusEditorUI ed = (StatusEditorUI) sc.getWorkpageContainer().getWorkpageForId("STATUS_zzstatus").getDispatcher().get("StatusEditorUI");
        assertEquals(2, ed.getPaiis().size());
        // The preview markup must make each item open on double click and carry the PAINTAREAITEM
        // popup menu.
        assertTrue(ed.getPreviewContent().getContentXml().contains("invokeevent='doubleclick' popupmenu='PAINTAREAITEM'/>"));

        int open = index(ed, "open");
        int closed = index(ed, "closed");
        // NEW adds a third item, "newStatus", at index 2 and shows it in the detail panel.
        ed.onPaintAreaAction(new BaseActionEventPopupMenuItem("NEW", 300, 200));
        assertEquals("newStatus", ((MDEntityStatusValue) ed.getDetail()).getValue());
        // "FROMTRANSITION:i" dropped on a target draws a transition from item i to the target;
        // "TOTRANSITION:i" draws one from the target to item i, as the trailing comments show.
        ed.getPaiis().get(closed).onAction(new BaseActionEventDrop("FROMTRANSITION:" + open, 0, 0, 0, 0, 0, 0)); // open -> closed
        ed.getPaiis().get(closed).onAction(new BaseActionEventDrop("TOTRANSITION:2", 0, 0, 0, 0, 0, 0));          // closed -> newStatus
        ed.getPaiis().get(closed).onAction(new BaseActionEventDrop("TOTRANSITION:" + open, 0, 0, 0, 0, 0, 0));   // closed -> open
        ed.getPaiis().get(closed).i_statusValue.setValue("done"); // renamed in the detail panel, open -> done
        ed.onUpdatePreview(null);
        // Setting the value back to "closed" and refreshing the preview again leaves the
        // transition from open pointing at "closed", which is what is read back after saving.
        ed.getPaiis().get(closed).i_statusValue.setValue("closed");
        ed.onUpdatePreview(null);
        try
        {
            // newStatus has no zzstatus row, so the save must throw; any Error is accepted.
            ed.onSave(null);
            fail("a status without its row was saved");
        }
        catch (Error expected)
        {
        }
        ed.getPaiis().get(2).onAction(new BaseActionEventPopupMenuItem("DELETE", 0, 0)); // with closed -> newStatus
        assertEquals(2, ed.getPaliis().size());
        ed.getPaliis().get(closed).onAction(new BaseActionEventPopupMenuItem("DELETE", 0, 0)); // closed -> open
        // The status is moved to 400,300 with offsets -10 and -20, which is stored as 390,280 (400
        // - 10 and 300 - 20).
        ed.onPaintAreaAction(new BaseActionEventDrop("STATUS:" + closed, 0, 0, 400, 300, -10, -20));
        // An invoke event on the open item shows it in the detail panel, so the start flag set
        // next applies to open.
        ed.getPaiis().get(open).onAction(new BaseActionEventInvoke());
        ((MDEntityStatusValue) ed.getDetail()).setStartStatus(true);
        ed.onSave(null);

        MDEntityStatus read = EntityStatusManager.readEntityStatus("zzstatus");
        MDEntityStatusValue openValue = EntityStatusManager.getStatusValue(read, "open");
        MDEntityStatusValue closedValue = EntityStatusManager.getStatusValue(read, "closed");
        assertEquals(Arrays.asList(true, "OPEN", 1, "closed"), Arrays.asList(openValue.isStartStatus(), openValue.getText(), openValue.getTransitions().size(), openValue.getTransitions().get(0).getToValue()));
        assertEquals(Arrays.asList(false, 390, 280, 0), Arrays.asList(closedValue.isStartStatus(), closedValue.getX(), closedValue.getY(), closedValue.getTransitions().size()));
        // Only open -> closed survives, so the transition table holds exactly one row.
        assertEquals(1, Upgrade1Test.sql("SELECT * FROM t_ccsmStatusTransition").size());
        assertEquals("open", EntityStatusManager.getStatusValuesForEntity("zzstatus", null).get(0).getValue());
    }

    /**
     * Linear search on the current value of each item's status field; an unknown value throws
     * IllegalArgumentException.
     */
    static int index(StatusEditorUI ed, String value)
    {
        for (int i = 0; i < ed.getPaiis().size(); i++)
        {
            if (ed.getPaiis().get(i).i_statusValue.getValue().equals(value))
                return i;
        }
        throw new IllegalArgumentException(value);
    }
}
