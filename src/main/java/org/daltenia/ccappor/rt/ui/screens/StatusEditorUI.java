/*
 * Edits the status graph of one MDEntityStatus: status values are drawn as boxes on a paint area
 * and transitions as arrows, all emitted as paintarea XML into the dynamic content binding.
 * updatePreview rebuilds that XML together with the lists m_paiis and m_paliis, whose positions
 * match the indices inside the XML's EL expressions, so each rendered item calls back into its own
 * info object. Those inner objects and onPaintAreaAction change the model, set the shared
 * selection m_detail and call updatePreview again. m_detail decides colors and line widths at
 * render time and drives the detail-panel flags. prepare must run before any event, because it
 * sets m_entityStatus.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.statusmgmt.EntityStatusManager;
import org.daltenia.ccappor.rt.logic.statusmgmt.MDEntityStatus;
import org.daltenia.ccappor.rt.logic.statusmgmt.MDEntityStatusTransition;
import org.daltenia.ccappor.rt.logic.statusmgmt.MDEntityStatusValue;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventInvoke;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.WorkpageDispatchedBean;

public class StatusEditorUI
    extends WorkpageDispatchedBean 
    implements Serializable
{
    
    /**
     * The status model being edited in place; null until prepare runs, and every handler below
     * dereferences it.
     */
    MDEntityStatus m_entityStatus;
    
    /**
     * Handle for one rendered arrow, reached by index from the line XML; it keeps the owning
     * status value so a delete can remove the transition from that value's list.
     */
    public class PaintAreaLineItemInfo {
        
        MDEntityStatusValue i_statusValue;
        MDEntityStatusTransition i_transition;
        
        public PaintAreaLineItemInfo(MDEntityStatusValue statusValue, MDEntityStatusTransition transition ) {
            i_transition = transition;
            i_statusValue = statusValue;
        }

        /**
         * A line is dark red when it is the selected transition, and also when its source status
         * is selected, so all outgoing arrows of a selected box stand out; null leaves the default
         * color.
         */
        public String getLineColor() {
            if (m_detail == i_transition)
                return "#800000";
            if (m_detail == i_statusValue)
                return "#800000";
            return null;
        }
        
        /**
         * Width 4 marks the selected transition, 2 marks the outgoing arrows of the selected
         * status, 1 is for all others.
         */
        public int getLineSize() {
            if (m_detail == i_transition)
                return 4;
            if (m_detail == i_statusValue)
                return 2;
            return 1;
        }
        
        /**
         * A double-click (the line's invokeevent) selects the transition; of the popup commands
         * only DELETE is handled and any other is ignored.
         */
        public void onAction( ActionEvent event ) {
            if (event instanceof BaseActionEventInvoke) {
                selectDetailObject(i_transition);
            }
            else if (event instanceof BaseActionEventPopupMenuItem) {
                String command = ((BaseActionEventPopupMenuItem)event).getCommand();
                if ("DELETE".equals(command)) {
                    removeTransition(i_statusValue, i_transition);
                }
            }
        }
        
    }

    /**
     * Handle for one rendered status box; its position in m_paiis equals the counter written into
     * that box's XML.
     */
    public class PaintAreaItemInfo {
        
        MDEntityStatusValue i_statusValue;
        
        // the value when the preview was built, so transitions can follow a rename
        String i_value;
        
        public PaintAreaItemInfo(MDEntityStatusValue statusValue) {
            i_statusValue = statusValue;
            i_value = statusValue.getValue();
        }
        
        /**
         * Builds the box's paint command: a red vertical gradient, or blue when this status is
         * selected, then the current value text written centered in light grey.
         */
        public String getBgpaint() {
            String text = i_statusValue.getValue();
            String result = "roundedrectangle(0,0,100%,100%,60,60,#600000,#C00000,vertical)";
            if (i_statusValue == m_detail)
                result = "roundedrectangle(0,0,100%,100%,60,60,#000060,#0000C0,vertical)";
            result += ";write(50%,50%," + text + ",12,#f0f0f0,bold,centermiddle)";
            return result;
        }
        
        /**
         * Dropping an anchor onto this box creates a transition. A right-hand anchor
         * (FROMTRANSITION) of box 0 dropped on box 2 gives 0→2. A left-hand anchor (TOTRANSITION)
         * of box 0 dropped on box 2 gives 2→0.
         */
        public void onAction( ActionEvent event ) {
            if (event instanceof BaseActionEventDrop) {
                BaseActionEventDrop baed = (BaseActionEventDrop)event;
                String dragInfo = baed.getDragInfo();
                if (dragInfo.startsWith("FROMTRANSITION:")) {
                    // "FROMTRANSITION:3" decodes to 3, an index into m_paiis as built by the last
                    // updatePreview.
                    int index = ValueManager.decodeInt(dragInfo.substring("FROMTRANSITION:".length()), 0);
                    PaintAreaItemInfo paii = m_paiis.get(index);
                    createNewTransition(paii.i_statusValue, i_statusValue );
                }
                else if (dragInfo.startsWith("TOTRANSITION:")) {
                    int index = ValueManager.decodeInt(dragInfo.substring("TOTRANSITION:".length()), 0);
                    PaintAreaItemInfo paii = m_paiis.get(index);
                    createNewTransition(i_statusValue, paii.i_statusValue);
                }
            }
            else if (event instanceof BaseActionEventPopupMenuItem) {
                String command = ((BaseActionEventPopupMenuItem)event).getCommand();
                if ("DELETE".equals(command)) {
                    // Delete via the box's popup menu; a double-click on the box (checked last)
                    // selects it instead.
                    removeStatusValue(i_statusValue);
                }
            }
            else if (event instanceof BaseActionEventInvoke) {
                selectDetailObject(i_statusValue);
            }
        }
        
    }
        
    /**
     * Rebuilt on every updatePreview; entry i belongs to the i-th status value and to paiis[i] in
     * the XML.
     */
    List<PaintAreaItemInfo> m_paiis = new ArrayList<PaintAreaItemInfo>();
    
    /**
     * Filled in the order the arrows are emitted (each status value's transitions in turn),
     * matching paliis[licounter] in the XML.
     */
    List<PaintAreaLineItemInfo> m_paliis = new ArrayList<PaintAreaLineItemInfo>();

    DYNAMICCONTENTBinding m_previewContent = new DYNAMICCONTENTBinding();
    
    /**
     * Current selection, compared by identity (==) with status values and transitions; null means
     * nothing is selected.
     */
    Object m_detail;
    
    /**
     * Only inside the layout editor preview is a sample status ("roomType") loaded; otherwise the
     * model stays null until prepare is called.
     */
    public StatusEditorUI( IWorkpageDispatcher dispatcher ) {
        super(dispatcher);
        if (HttpSessionAccess.checkIfInLayoutEditorPreview()) {
            MDEntityStatus entityStatus = EntityStatusManager.readEntityStatus("roomType");
            prepare(entityStatus);
        }
    }

    public List<PaintAreaItemInfo> getPaiis() {
        return m_paiis;
    }

    public List<PaintAreaLineItemInfo> getPaliis() {
        return m_paliis;
    }

    public DYNAMICCONTENTBinding getPreviewContent() {
        return m_previewContent;
    }
    
    public Object getDetail() {
        return m_detail;
    }

    /**
     * True exactly when something is selected.
     */
    public boolean isDetailAvailable() {
        if (m_detail != null)
            return true;
        return false;
    }
    
    public boolean isDetailStatus() {
        return m_detail instanceof MDEntityStatusValue;
    }

    public boolean isDetailStatusTransition() {
        return m_detail instanceof MDEntityStatusTransition;
    }
    
    /**
     * Sets the model and builds the first preview from it.
     */
    public void prepare( MDEntityStatus entityStatus ) {
        m_entityStatus = entityStatus;
        
        updatePreview();
    }
    
    /**
     * Persists the model as it has been edited in memory; nothing here checks it first.
     */
    public void onSave( ActionEvent event ) {
        EntityStatusManager.saveEntityStatus(m_entityStatus);
    }
    
    /**
     * Dropping a box moves it to pixel plus delta, e.g. pixel (200,150) with delta (-30,-10) gives
     * (170,140). Any popup menu item on the area creates a new status at the click point, whatever
     * its command.
     */
    public void onPaintAreaAction( ActionEvent event ) {
        if (event instanceof BaseActionEventDrop) {
            BaseActionEventDrop baed = (BaseActionEventDrop)event;
            String dragInfo = baed.getDragInfo();
            if (dragInfo.startsWith("STATUS:")) {
                int index = ValueManager.decodeInt(dragInfo.substring("STATUS:".length()), 0);
                PaintAreaItemInfo paii = m_paiis.get(index);
                int x = baed.getPixelX() + baed.getDeltaX();
                int y = baed.getPixelY() + baed.getDeltaY();
                paii.i_statusValue.setX(x);
                paii.i_statusValue.setY(y);
                updatePreview();
            }
        }
        else if (event instanceof BaseActionEventPopupMenuItem) {
            BaseActionEventPopupMenuItem baepmi = (BaseActionEventPopupMenuItem)event;
            createNewStatus( baepmi.getPixelX(), baepmi.getPixelY() );
        }
    }
    
    /**
     * Lets the page rebuild the preview after detail-panel edits, which also carries renamed
     * values into transitions.
     */
    public void onUpdatePreview( ActionEvent event ) {
        updatePreview();
    }
    
    /**
     * Removes the value, then every transition in the remaining values whose target value equals
     * the removed value. The removed value's own outgoing transitions leave with it. The selection
     * is cleared when it pointed at anything removed.
     */
    private void removeStatusValue( MDEntityStatusValue statusValue) {
        m_entityStatus.getStatusValues().remove(statusValue);
        
        for (MDEntityStatusValue sv : m_entityStatus.getStatusValues()) {
            // Walks backwards so that removing by index doesn't shift entries that are still to be
            // checked.
            for (int i = sv.getTransitions().size()-1; i >= 0; i--) {
                MDEntityStatusTransition st = sv.getTransitions().get(i);
                if (st.getToValue().equals(statusValue.getValue())) {
                    sv.getTransitions().remove(i);
                    if (m_detail == st)
                        m_detail = null;
                }
            }
        }
        if (m_detail == statusValue)
            m_detail = null;
        updatePreview();
    }

    /**
     * Drops one transition from its source status and clears the selection if it was that
     * transition.
     */
    private void removeTransition( MDEntityStatusValue statusValue, MDEntityStatusTransition transition) {
        statusValue.getTransitions().remove(transition);
        
        if (m_detail == transition)
            m_detail = null;
        
        updatePreview();
    }

    /**
     * The new status gets placeholder text and value and is selected, so the detail panel opens on
     * it for editing.
     */
    private void createNewStatus( int x, int y ) {
        MDEntityStatusValue sv = new MDEntityStatusValue();
        sv.setText("New Status");
        sv.setValue("newStatus");
        sv.setX(x);
        sv.setY(y);
        m_entityStatus.getStatusValues().add(sv);
        selectDetailObject(sv);
        updatePreview();
    }
    
    /**
     * The transition stores the target's value string, not a reference, which is why renames and
     * deletes must match transitions by value.
     */
    private void createNewTransition( MDEntityStatusValue from, MDEntityStatusValue to ) {
        MDEntityStatusTransition st = new MDEntityStatusTransition();
        st.setToValue(to.getValue());
        from.getTransitions().add(st);
        selectDetailObject(st);
        updatePreview();
    }
    
    /**
     * Order matters: rename propagation reads the items from the previous build, so it runs before
     * the lists are cleared and refilled.
     */
    private void updatePreview() {
        StringBuffer sb = new StringBuffer();
        // Transitions address their target by value, so a value renamed in the detail panel is
        // carried into the transitions that pointed at the old value.
        for (PaintAreaItemInfo paii : m_paiis) {
            // Example: a box built while its value was "open" and later renamed to "opened" turns
            // every transition whose target is "open" into one targeting "opened".
            if (paii.i_value == null || paii.i_value.equals(paii.i_statusValue.getValue()))
                continue;
            for (MDEntityStatusValue sv : m_entityStatus.getStatusValues()) {
                for (MDEntityStatusTransition st : sv.getTransitions()) {
                    if (paii.i_value.equals(st.getToValue()))
                        st.setToValue(paii.i_statusValue.getValue());
                }
            }
        }
        m_paiis.clear();
        m_paliis.clear();
        int counter=0;
        int licounter=0;
        for (MDEntityStatusValue sv : m_entityStatus.getStatusValues()) {
            // node representation
            int x = sv.getX();
            int y = sv.getY();
            {
                // The 100×50 box at the status position; its EL index counter must equal the
                // position it gets in m_paiis below.
                sb.append("<t:paintareaitem bgpaint='#{" + MDUtil.getCurrentDispatcherId() + ".StatusEditorUI.paiis["+counter+"].bgpaint}' bounds='" + x + ";" + y + ";100;50' dragsend='STATUS:"+counter+"' dropreceive='STATUS;FROMTRANSITION;TOTRANSITION' actionListener='#{" + MDUtil.getCurrentDispatcherId() + ".StatusEditorUI.paiis["+counter+"].onAction}' invokeevent='doubleclick' popupmenu='PAINTAREAITEM'/>\n" );
            }
            // anchor points for dragging new transitions (outgoing on the right, incoming on the left)
            {
                // 10×10 anchor just right of the box (x+100, y+20), dragged to start an outgoing
                // transition.
                sb.append("<t:paintareaitem bgpaint='rectangle(0,0,100%,100%,#FFC00060)' bounds='" + (x+100) + ";" + (y+20) + ";10;10' dragsend='FROMTRANSITION:"+counter+"'/>\n" );
            }
            {
                // 10×10 anchor just left of the box (x-10, y+20), dragged to start an incoming
                // transition.
                sb.append("<t:paintareaitem bgpaint='rectangle(0,0,100%,100%,#FFC00060)' bounds='" + (x-10) + ";" + (y+20) + ";10;10' dragsend='TOTRANSITION:"+counter+"'/>\n" );
            }
            for (MDEntityStatusTransition st : sv.getTransitions()) {
                // Arrows run from the center of the source's right anchor (x+105, y+25) to the
                // center of the target's left anchor.
                int startX = x+105;
                int startY = y+25;
                // The target is looked up by its value string, so two statuses with the same value
                // both resolve to one of them. A transition whose target value no longer exists
                // makes the lookup throw.
                MDEntityStatusValue svEnd = EntityStatusManager.getStatusValue(m_entityStatus, st.getToValue());
                int endX = svEnd.getX()-5;
                int endY = svEnd.getY()+25;
                // Bounds are start point plus signed width and height. For boxes at (0,0) and
                // (300,100) the start is (105,25), the end is (295,125) and the bounds are
                // 105;25;190;100.
                sb.append("<t:paintarealineitem bounds='" + startX + ";" + startY + ";" + (endX-startX) + ";" + (endY-startY) + "'" +
                          " invokeevent='doubleclick'" + 
                          " popupmenu='PAINTAREALINEITEM'" +
                          " linecolor='#{" + MDUtil.getCurrentDispatcherId() + ".StatusEditorUI.paliis["+licounter+"].lineColor}'" +
                          " linesize='#{" + MDUtil.getCurrentDispatcherId() + ".StatusEditorUI.paliis["+licounter+"].lineSize}'" +
                          " actionListener='#{" + MDUtil.getCurrentDispatcherId() + ".StatusEditorUI.paliis["+licounter+"].onAction}'" +
                          " arrowto='1'" +
                          "/>\n");
                // Added right after its XML so that paliis[licounter] resolves to this transition.
                m_paliis.add(new PaintAreaLineItemInfo(sv, st));
                licounter++;
            }
            PaintAreaItemInfo paii = new PaintAreaItemInfo(sv);
            m_paiis.add( paii );
            counter++;
        }
        
        System.out.println(sb.toString());
        
        // Hands the rebuilt XML to the binding; the item getters are evaluated against the freshly
        // filled lists.
        m_previewContent.setContentXml(sb.toString());
    }
    
    /**
     * Selection alone needs no rebuild, since colors and widths read m_detail when the page
     * renders.
     */
    private void selectDetailObject( Object o ) {
        m_detail = o;
    }
    
}
