/*
 * Backs a configuration screen where the user picks a metadata entity, sees its page variants in a
 * grid, and opens editor workpages for a variant, the entity's status definition, or its property
 * input status by status or by role. The constructor fills the entity choices, and onEntityAction
 * rebuilds the variant rows for the chosen m_entity. Every opener first looks up a workpage by an
 * id made of a prefix plus the entity or variant id and switches to it if found; otherwise it
 * creates that workpage on the top owner dispatcher, adds it to the container and prepares the
 * bean behind it. The new-variant flow expects onCreateNewVariant to open m_modalPopup before
 * onCreateNewVariantExecute closes it.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.io.Serializable;
import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.metadata.MDApplication;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDExtensionAspect;
import org.daltenia.ccappor.metadata.MDFunction;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDSubAspect;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.logic.statusmgmt.EntityStatusManager;
import org.daltenia.ccappor.rt.logic.statusmgmt.MDEntityStatus;
import org.daltenia.ccappor.rt.ui.IUIConstants;
import org.daltenia.ccappor.rt.ui.pagevariants.IPageVariantConstants;
import org.daltenia.ccappor.rt.ui.pagevariants.MDEditorInfo;
import org.daltenia.ccappor.rt.ui.pagevariants.MDEditorProperty;
import org.daltenia.ccappor.rt.ui.pagevariants.PageVariantManager;
import org.daltenia.jsfserver.defaultscreens.ModalPopup;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.util.DefaultModalPopupListener;
import org.daltenia.jsfserver.elements.util.ValidValuesBinding;
import org.daltenia.workplace.IWorkpage;
import org.daltenia.workplace.IWorkpageContainer;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.Workpage;
import org.daltenia.workplace.WorkpageDispatchedBean;

public class ScreenConfigurationUI extends WorkpageDispatchedBean implements Serializable, IPageVariantConstants, IUIConstants {

    /**
     * Variant id typed in the new-variant popup; it is appended to m_entity after a slash to form
     * the full variant id.
     */
    protected String m_newVariantId;

    public String getNewVariantId() {
        return m_newVariantId;
    }

    public void setNewVariantId(String value) {
        m_newVariantId = value;
    }

    /**
     * One grid row per variant id; being an inner class, it can call the enclosing bean's
     * editVariant, so executing a row reuses an already open editor workpage for that id instead
     * of opening a second one.
     */
    public class VariantsItem extends FIXGRIDItem implements Serializable {

        String i_text;

        public VariantsItem(String text) {
            i_text = text;
        }

        public String getText() {
            return i_text;
        }

        public void setText(String text) {
            i_text = text;
        }

        @Override
        public void onRowExecute() {
            editVariant(i_text);
        }
    };

    /**
     * Entity choices with the entity id as value and its text as label; filled only from the
     * constructor.
     */
    protected ValidValuesBinding m_entityVVS = new ValidValuesBinding();

    public ValidValuesBinding getEntityVVS() {
        return m_entityVVS;
    }

    /**
     * Rows for the variants of m_entity, rebuilt by updateVariants.
     */
    protected FIXGRIDListBinding<VariantsItem> m_variants = new FIXGRIDListBinding<>();

    public FIXGRIDListBinding<VariantsItem> getVariants() {
        return m_variants;
    }

    /**
     * Id of the selected entity; stays null until the user picks one, and the status openers and
     * new-variant execution refuse to run while it is null.
     */
    protected String m_entity;

    public String getEntity() {
        return m_entity;
    }

    public void setEntity(String value) {
        m_entity = value;
    }

    /**
     * Popup of the new-variant flow, assigned in onCreateNewVariant and closed in
     * onCreateNewVariantExecute.
     */
    ModalPopup m_modalPopup;

    /**
     * Application metadata fetched once when the bean is created; it is only used to fill the
     * entity choices.
     */
    MDApplication m_mdApp = MDUtil.getApplication();

    public ScreenConfigurationUI(IWorkpageDispatcher dispatcher) {
        super(dispatcher);
        // Filling the choices here means the entity selection has values on the first render.
        updateEntityVVS();
    }

    public void onEntityAction(ActionEvent event) {
        // The variant list depends only on m_entity, so it is rebuilt whenever the entity action
        // fires.
        updateVariants();
    }

    public void onCreateNewVariant(ActionEvent event) {
        m_modalPopup = getOwningDispatcher().createModalPopup();
        m_modalPopup.open("/ccapporpages/screenconfigurationnewvariant.jsp", "New Variant", 0, 0,
                new DefaultModalPopupListener(m_modalPopup));
    }

    public void onCreateNewVariantExecute(ActionEvent event) {
        // Trimming makes an id of only blanks count as missing, so " " is rejected like "".
        if (m_newVariantId == null || m_newVariantId.trim().length() == 0) {
            Statusbar.outputAlert("Please define the id of the variant.");
            return;
        }
        if (m_entity == null) {
            Statusbar.outputError("No entity selected yet - please select entity.");
            return;
        }
        // Variant ids take the form "<entity>/<id>"; with entity "Customer" and id "short" the
        // editor opens "Customer/short".
        editVariant(m_entity + "/" + m_newVariantId);
        // The popup is closed only after the editor workpage is opened, and only when an id and an
        // entity were given; on an empty id it stays open so the user can correct the input.
        m_modalPopup.close();

    }

    public void onOpenStatusDefinition(ActionEvent event) {
        openStatusDefinition();
    }

    public void onOpenPropertyInputStatusEditorByStatus(ActionEvent event) {
        openPropertyInputStatusEditorByStatus();
    }

    public void onOpenPropertyInputStatusEditorByRole(ActionEvent event) {
        openPropertyInputStatusEditorByRole();
    }

    private void updateEntityVVS() {
        // Clearing first keeps entries from piling up if the list is filled again.
        m_entityVVS.clear();
        for (MDEntity mde : m_mdApp.getEntities()) {
            m_entityVVS.addValidValue(mde.getId(), mde.getText());
        }
    }

    private void updateVariants() {
        // Rows are cleared before the null check, so with no entity selected the grid ends up
        // empty rather than showing the previous entity's variants.
        m_variants.getItems().clear();
        if (m_entity == null)
            return;
        // Each returned id becomes one row, in the order the manager returns them.
        List<String> variants = PageVariantManager.getAvailableVariantIds(m_entity);
        for (String variant : variants) {
            m_variants.getItems().add(new VariantsItem(variant));
        }
    }

    private void openStatusDefinition() {
        if (m_entity == null) {
            Statusbar.outputError("No entity selected yet - please select entity.");
            return;
        }
        IWorkpageContainer wpc = getWorkpageContainer();
        // With entity "Customer" the workpage id is "STATUS_Customer", so a second request for the
        // same entity switches to the open page.
        IWorkpage wp = wpc.getWorkpageForId("STATUS_" + m_entity);
        if (wp != null) {
            wpc.switchToWorkpage(wp);
        } else {
            // The page is created on the top owner of this bean's dispatcher and starts in its
            // "detail" sub container, like the other editor pages here.
            Workpage wpa = new Workpage((IWorkpageDispatcher) getOwningDispatcher().getTopOwner(),
                    "/ccapporpages/statuseditor.jsp", "STATUS_" + m_entity, "Status: " + m_entity, null, true);
            wpa.setStartSubWorkpageContainerId("detail");
            wpc.addWorkpage(wpa);
            // The bean is looked up by class here and in editVariant, but by name in the two
            // property status openers.
            StatusEditorUI se = (StatusEditorUI) wpa.getDispatcher().getDispatchedBean(StatusEditorUI.class);
            // The entity status is read only when the page is first created; switching to an open
            // page does not reload it.
            MDEntityStatus entityStatus = EntityStatusManager.readEntityStatus(m_entity, true);
            se.prepare(entityStatus);
        }
    }

    private void openPropertyInputStatusEditorByStatus() {
        if (m_entity == null) {
            Statusbar.outputError("No entity selected yet - please select entity.");
            return;
        }
        IWorkpageContainer wpc = getWorkpageContainer();
        IWorkpage wp = wpc.getWorkpageForId("STATUSEDITORBYSTATUS_" + m_entity);
        if (wp != null) {
            wpc.switchToWorkpage(wp);
        } else {
            Workpage wpa = new Workpage((IWorkpageDispatcher) getOwningDispatcher().getTopOwner(),
                    "/ccapporpages/propertyinputstatuseditorbystatus.jsp", "STATUSEDITORBYSTATUS_" + m_entity,
                    "Property Status: " + m_entity, null, true);
            wpa.setStartSubWorkpageContainerId("detail");
            wpc.addWorkpage(wpa);
            PropertyInputStatusEditorByStatusUI se = (PropertyInputStatusEditorByStatusUI) wpa.getDispatcher().getDispatchedBean(
                    "PropertyInputStatusEditorByStatusUI");
            // The by-status editor is prepared with just the entity id rather than a loaded
            // status.
            se.prepare(m_entity);
        }
    }

    private void openPropertyInputStatusEditorByRole() {
        if (m_entity == null) {
            Statusbar.outputError("No entity selected yet - please select entity.");
            return;
        }
        IWorkpageContainer wpc = getWorkpageContainer();
        IWorkpage wp = wpc.getWorkpageForId("STATUSEDITORBYROLE_" + m_entity);
        if (wp != null) {
            wpc.switchToWorkpage(wp);
        } else {
            // Only this opener catches failures; any Throwable from creating, adding or preparing
            // the page is reported on the status bar, and because the page is added before
            // prepare, a failure in prepare leaves the added page in place.
            try {
                Workpage wpa = new Workpage((IWorkpageDispatcher) getOwningDispatcher().getTopOwner(),
                        "/ccapporpages/propertyinputstatuseditorbyrole.jsp", "STATUSEDITORBYROLE_" + m_entity, "Property Status: "
                                + m_entity, null, true);
                wpa.setStartSubWorkpageContainerId("detail");
                wpc.addWorkpage(wpa);
                PropertyInputStatusEditoryByRoleUI se = (PropertyInputStatusEditoryByRoleUI) wpa.getDispatcher().getDispatchedBean(
                        "PropertyInputStatusEditorByRoleUI");
                se.prepare(m_entity);
            } catch (Throwable t) {
                Statusbar.outputError("Problem occurred: " + t.toString());
            }
        }
    }

    private void editVariant(String variantId) {
        IWorkpageContainer wpc = getWorkpageContainer();
        // For variant "Customer/short" the workpage id is "EDITOR_Customer/short", so each variant
        // gets at most one open editor through this method.
        IWorkpage wp = wpc.getWorkpageForId("EDITOR_" + variantId);
        if (wp != null) {
            wpc.switchToWorkpage(wp);
        } else {
            Workpage wpa = new Workpage((IWorkpageDispatcher) getOwningDispatcher().getTopOwner(),
                    "/ccapporpages/screenvarianteditor.jsp", "EDITOR_" + variantId, "Page Variant: " + variantId, null, true);
            wpa.setStartSubWorkpageContainerId("detail");
            wpc.addWorkpage(wpa);
            // The variant id must contain a slash, since indexOf would give -1 and substring(0,
            // -1) throws; for "Customer/a/b" the entity part is "Customer", cut at the first
            // slash.
            ScreenVariantEditorUI sve = (ScreenVariantEditorUI) wpa.getDispatcher().getDispatchedBean(ScreenVariantEditorUI.class);
            // The editor info is built from the entity part of the variant id "<entity>/<id>".
            MDEditorInfo editorInfo = buildEditorInfoForEntity(variantId.substring(0, variantId.indexOf('/')));
            sve.prepare(editorInfo, variantId);
        }
    }

    /**
     * Builds the list the variant editor works on: plain properties first, then extension aspects,
     * sub aspects and functions, each as an editor property carrying the metadata id. The entity
     * is looked up by id in the application read anew from MDUtil, not in m_mdApp.
     */
    private MDEditorInfo buildEditorInfoForEntity(String entityId) {
        MDEditorInfo result = new MDEditorInfo();
        MDEntity entity = MDUtil.getEntity(MDUtil.getApplication(), entityId);
        for (MDProperty prop : entity.getProperties()) {
            // Plain properties get no type set, unlike the three groups below, which mark their
            // kind through the type constant.
            MDEditorProperty editorProp = new MDEditorProperty();
            editorProp.setId(prop.getId());
            result.getProperties().add(editorProp);
        }
        for (MDExtensionAspect extensionAspect : entity.getExtensionAspects()) {
            MDEditorProperty editorProp = new MDEditorProperty();
            editorProp.setId(extensionAspect.getId());
            // property type: extension aspect
            editorProp.setType(TYPE_EXTENSIONASPECT);
            result.getProperties().add(editorProp);
        }
        for (MDSubAspect subAspect : entity.getSubAspects()) {
            MDEditorProperty editorProp = new MDEditorProperty();
            editorProp.setId(subAspect.getId());
            // property type: sub aspect
            editorProp.setType(TYPE_ASPECT);
            result.getProperties().add(editorProp);
        }
        for (MDFunction function : entity.getFunctions()) {
            MDEditorProperty editorProp = new MDEditorProperty();
            editorProp.setId(function.getId());
            // property type: function
            editorProp.setType(TYPE_FUNCTION);
            result.getProperties().add(editorProp);
        }
        // The order of the list follows the order of the four loops and, within each, the order
        // the entity returns its members.
        return result;
    }

}
