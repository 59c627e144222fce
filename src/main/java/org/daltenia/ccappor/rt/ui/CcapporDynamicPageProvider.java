/*
 * Builds XML page definitions for the "/ccappor" dynamic-page path on request, and picks a grid,
 * edit-grid or detail layout from the second path segment. Each builder reads an XML template
 * through the hot-deploy class loader. It then replaces the template's ${...} placeholders with
 * the dispatcher id, the capitalized entity name and markup built from the entity's metadata, and
 * returns the text. Two shared helpers produce the per-property markup: one builds search filter
 * cells, and the other builds edit components for both the edit grid and the detail page. A detail
 * page either follows a stored page variant or, when none applies, lists properties, extension
 * aspects and sub aspects in metadata order.
 */
package org.daltenia.ccappor.rt.ui;

import java.util.List;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDExtensionAspect;
import org.daltenia.ccappor.metadata.MDFunction;
import org.daltenia.ccappor.metadata.MDProperty;
import org.daltenia.ccappor.metadata.MDSubAspect;
import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.ui.pagevariants.IPageVariantConstants;
import org.daltenia.ccappor.rt.ui.pagevariants.MDPageRow;
import org.daltenia.ccappor.rt.ui.pagevariants.MDPageRowProperty;
import org.daltenia.ccappor.rt.ui.pagevariants.MDPageVariant;
import org.daltenia.ccappor.rt.ui.pagevariants.PageVariantManager;
import org.daltenia.jsfserver.dynamicpages.IDynamicPageProvider;
import org.daltenia.jsfserver.managedbean.HotDeployManager;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.UniqueIdCreator;

/**
 * Implements the dynamic-page contract; the two constants interfaces supply names such as
 * COL_TEXTOFENTITY_BACKGROUND and the TYPE_ values compared in the variant layout.
 */
public class CcapporDynamicPageProvider implements IDynamicPageProvider, IPageVariantConstants, IUIConstants
{
    /**
     * Path under which the dynamic pages are generated - pages must have sub-path with
     * defined meaning. 
     */
    public String getPath()
    {
        // Every path handed to readDynamicPage starts with this prefix; the builders skip it by
        // counting slashes, not by its length.
        return "/ccappor";
    }

    /**
     * Creates the grid/bean/popup page that belongs to the sub-path following the
     * path prefix.
     */
    public String readDynamicPage(String pPagePath)
    {
        CLog.L.log(CLog.LL_INF, "Creating dynamic page: " + pPagePath);
        // The first matching prefix wins; e.g. "/ccappor/ENTITYGRID/customer" goes to the grid
        // builder with "ENTITYGRID" as the variable prefix, which ends up in the template and in
        // every filter binding.
        if (pPagePath.startsWith("/ccappor/ENTITYGRID/"))
        {
            return createENTITYGRIDPage(pPagePath, "ENTITYGRID");
        }
        if (pPagePath.startsWith("/ccappor/ENTITYSELECTIONGRID/"))
        {
            // Uses the same template as the plain grid and differs only in its prefix, so the two
            // grids bind to separate dispatcher properties for the same entity.
            return createENTITYGRIDPage(pPagePath, "ENTITYSELECTIONGRID");
        }
        if (pPagePath.startsWith("/ccappor/EDITGRIDBEAN/"))
        {
            return createEDITGRIDBEANPage(pPagePath);
        }
        if (pPagePath.startsWith("/ccappor/DETAILBEAN/"))
        {
            // Only this form gets the full-page wrapper; the embedded and popup forms below
            // produce identical unwrapped output.
            return createDETAILBEANPage(pPagePath, true);
        }
        if (pPagePath.startsWith("/ccappor/EMBEDDEDDETAILBEAN/"))
        {
            return createDETAILBEANPage(pPagePath, false);
        }
        if (pPagePath.startsWith("/ccappor/ENTITYDETAILPOPUP/"))
        {
            return createDETAILBEANPage(pPagePath, false);
        }
        // An unknown sub-path fails with an Error instead of returning an empty page.
        throw new Error("Page format not supported: " + pPagePath);
    }

    /**
     * Builds the entity grid and its filter row; pVariablePrefix replaces ${PREFIX} and is also
     * passed into each filter binding.
     */
    private String createENTITYGRIDPage(String pPagePath, String pVariablePrefix)
    {
        // For "/ccappor/ENTITYGRID/customer" the second slash is at index 8 and the third at 19,
        // so the substring from index 20 yields "customer".
        int slash2 = pPagePath.indexOf('/', 1);
        int slash3 = pPagePath.indexOf('/', slash2 + 1);
        // Everything after the third slash counts as the entity name, so any further slashes stay
        // part of it.
        String entity = pPagePath.substring(slash3 + 1);
        String capEntity = Util.captitalizeFirst(entity);

        String result = new ClassloaderReader(HotDeployManager.currentClassLoader())
                .readUTF8File("org/daltenia/ccappor/rt/ui/Template_ENTITYGRID.xml", true);
        // The dispatcher id fills the template placeholder and is also embedded in every filter
        // expression.
        String dispatcher = MDUtil.getApplication().getDispatcherId();
        result = result.replace("${dispatcher}", dispatcher);
        result = result.replace("${Entity}", capEntity);
        result = result.replace("${PREFIX}", pVariablePrefix);

        StringBuffer filterComponents = new StringBuffer();
        MDEntity mdEntity = MDUtil.getEntity(MDUtil.getApplication(), entity);
        // Entities with literal or image management get one extra leading label cell, placed
        // before all property filters.
        if (mdEntity.getWithLiteralManagement() || mdEntity.getWithImageManagement())
        {
            filterComponents.append("<t:label background='" + COL_TEXTOFENTITY_BACKGROUND + "'/>");
        }
        // Only persistent properties get filters, in the order MDUtil returns them; hidden ones
        // are skipped.
        for (MDProperty prop : MDUtil.getPersistentProperties(mdEntity))
        {
            if (prop.getHide())
            {
                continue;
            }

            String filterComponent = createFilterComponent(capEntity, prop, dispatcher, pVariablePrefix);

            filterComponents.append(filterComponent);
        }
        // The replacement happens after the loop, so an entity with no visible persistent
        // properties still yields a page, holding only the optional label cell or nothing.
        result = result.replace("${filterComponents}", filterComponents.toString());

        CLog.L.log(CLog.LL_INF, "\n\n" + result + "\n\n");

        return result;
    }

    /**
     * Builds the editable grid: one column per visible property, each holding the edit component
     * the detail page uses, but bound relative to the row instead of to DETAILBEAN.
     */
    private String createEDITGRIDBEANPage(String pPagePath)
    {
        // Path parsing matches the grid builder: the entity name is everything after the third
        // slash.
        int slash2 = pPagePath.indexOf('/', 1);
        int slash3 = pPagePath.indexOf('/', slash2 + 1);
        String entity = pPagePath.substring(slash3 + 1);
        String capEntity = Util.captitalizeFirst(entity);
        // The metadata lookup uses the name exactly as it appears in the path, before
        // capitalization.
        MDEntity mdEntity = MDUtil.getEntity(MDUtil.getApplication(), entity);
        entity = Util.captitalizeFirst(entity);

        String result = new ClassloaderReader(HotDeployManager.currentClassLoader())
                .readUTF8File("org/daltenia/ccappor/rt/ui/Template_ENTITYEDITGRID.xml", true);

        // replace code
        String dragDropId = UniqueIdCreator.createId();
        // A fresh id is created on every call, so each generated grid page gets its own
        // drag-and-drop id.
        result = result.replace("${gridDragDropId}", dragDropId);
        result = result.replace("${Entity}", capEntity);

        StringBuffer sb = new StringBuffer();
        // Unlike the filter row, this loop covers all of the entity's properties, not only the
        // persistent ones; hidden ones are skipped.
        for (MDProperty prop : mdEntity.getProperties())
        {
            if (prop.getHide())
            {
                continue;
            }

            String labelforeground = "";
            String labelfont = "";
            // Key properties get a coloured, bold header label; the two attribute strings stay
            // empty otherwise, so the concatenation below still works.
            if (prop.isKey())
            {
                labelforeground = "foreground='#600000'";
                labelfont = "font='weight:bold'";
            }

            String width = "width='100'";
            boolean withCombo = false;
            if (prop.getLinkedProperty() != null)
            {
                withCombo = true;
            }
            if (prop.getLength() > 0)
            {
                width = "width='" + UIUtil.calculateColumnWidth(prop.getLength(), withCombo) + "'";
            }

            // Column width comes from UIUtil.calculateColumnWidth(prop); each column's rendered
            // flag binds to EDITGRIDBEAN.renderedInfo under the property id, and the header text
            // to a resource key entity_<entity id>.prop_<property id>.
            sb.append("<t:gridcol sortenabled='false' rendered='#{EDITGRIDBEAN.renderedInfo." + prop.getId()
                    + "}'" + " width='" + UIUtil.calculateColumnWidth(prop) + "'" + " text='#{rr.entity_" + mdEntity.getId()
                    + ".prop_" + prop.getId() + "}'" + " " + labelforeground + " " + labelfont + ">\n");

            // Passing true switches bindings to the row-relative ".{detail" base and makes clob
            // and long text fields single-line.
            String editComponent = createEditComponent(mdEntity, prop, true);
            sb.append(editComponent);
            sb.append("</t:gridcol>\n");
        }
        result = result.replace("${gridcolumns}", sb.toString());

        System.out.println("RESULT: ---------------------\n\n\n" + result + "\n\n\n");
        return result;
    }

    /**
     * pAsFullPage affects only the rowbodypane wrapper; full, embedded and popup pages are
     * otherwise built identically.
     */
    private String createDETAILBEANPage(String pPagePath, boolean pAsFullPage)
    {
        // For "/ccappor/DETAILBEAN/customer/compact" the slashes are at 8, 19 and 28, giving
        // entity "customer" and page variant "compact".
        int slash2 = pPagePath.indexOf('/', 1);
        int slash3 = pPagePath.indexOf('/', slash2 + 1);
        int slash4 = pPagePath.indexOf('/', slash3 + 1);
        String dispatcher = MDUtil.getApplication().getDispatcherId();
        String entity = null;
        // indexOf returns -1 when there is no fourth slash, so this test separates ".../customer"
        // from ".../customer/compact".
        if (slash4 > 0)
        {
            entity = pPagePath.substring(slash3 + 1, slash4);
        }
        else
        {
            entity = pPagePath.substring(slash3 + 1);
        }

        String variantId = null;
        String pageVariant = null;
        if (slash4 > 0)
        {
            pageVariant = pPagePath.substring(slash4 + 1);
            variantId = entity + "/" + pageVariant;
            // An explicitly named variant must exist; a missing one raises an Error instead of
            // falling back to the generic layout.
            if (!PageVariantManager.checkIfVariantExists(variantId))
            {
                throw new Error("Page variant not supported: " + pPagePath);
            }
        }
        else
        {
            // Without a variant segment, "default" still fills ${pageVariant}, but variantId is
            // set only if "<entity>/default" exists; otherwise it stays null and the metadata
            // layout is used.
            pageVariant = "default";
            if (PageVariantManager.checkIfVariantExists(entity + "/default"))
            {
                variantId = entity + "/default";
            }
        }

        // The variant checks and this lookup use the entity name as written in the path; only the
        // template placeholder gets the capitalized form.
        MDEntity mdEntity = MDUtil.getEntity(MDUtil.getApplication(), entity);
        entity = Util.captitalizeFirst(entity);

        String result = new ClassloaderReader(HotDeployManager.currentClassLoader())
                .readUTF8File("org/daltenia/ccappor/rt/ui/Template_ENTITYDETAIL.xml", true);

        result = result.replace("${dispatcher}", dispatcher);
        result = result.replace("${Entity}", entity);
        result = result.replace("${pageVariant}", pageVariant);

        // A full page wraps the body in a rowbodypane; the other forms drop both markers so the
        // body can be embedded.
        if (pAsFullPage)
        {
            result = result.replace("${rowbodypaneBegin}", "<t:rowbodypane>");
            result = result.replace("${rowbodypaneEnd}", "</t:rowbodypane>");
        }
        else
        {
            result = result.replace("${rowbodypaneBegin}", "");
            result = result.replace("${rowbodypaneEnd}", "");
        }

        StringBuffer detailTopFunctions = new StringBuffer();
        StringBuffer pagePopupMenu = new StringBuffer();
        List<MDFunction> topFunctions = MDUtil.getTopFunctions(mdEntity);
        // Each visible top function appears twice: as a large icon in the header strip after a
        // 10-wide spacer, and as a popup menu entry; both bind to DETAILBEAN.fabs keyed by the
        // function id.
        for (MDFunction topFunction : topFunctions)
        {
            // Hide is compared with Boolean.TRUE, so a null hide flag counts as visible.
            if (Boolean.TRUE.equals(topFunction.getHide()))
            {
                continue;
            }

            // A function without its own icon falls back to the shared top-function image.
            String iconName = "/ccapporpages/images/topfunction.png";
            if (topFunction.getIconName() != null)
            {
                iconName = topFunction.getIconName();
            }
            detailTopFunctions.append("<t:coldistance width='10'/>\n");
            // The icon name is appended after a fixed chain of image-transformation prefixes; the
            // popup entry instead resizes the same image to 16 by 16.
            detailTopFunctions.append(
                    "<t:icon adapterbinding='#{DETAILBEAN.fabs[\"" + topFunction.getId() + "\"]}' " + " text='#{rr.entity_"
                            + mdEntity.getId() + ".fct_" + topFunction.getId() + "}'"
                            + " image='/shear(0,0,100%,15%,100%,85%,0,100%):/mirrored(20):" + iconName + "'"
                            + " stylevariant='bigicon' />\n");
            pagePopupMenu.append(
                    "<t:menuitem adapterbinding='#{DETAILBEAN.fabs[\"" + topFunction.getId() + "\"]}' " + " text='#{rr.entity_"
                            + mdEntity.getId() + ".fct_" + topFunction.getId() + "}'" + " image='/resize(16,16):" + iconName + "'"
                            + " stylevariant='bigicon' />\n");
        }
        List<MDFunction> bodyFunctions = MDUtil.getBodyFunctions(mdEntity);
        // Body functions appear only in the popup menu, after a separator; the separator depends
        // on the list being non-empty, not on any entry being visible.
        if (bodyFunctions.size() > 0)
        {
            pagePopupMenu.append("<t:menuseparator/>\n");
            for (MDFunction bodyFunction : bodyFunctions)
            {
                if (Boolean.TRUE.equals(bodyFunction.getHide()))
                {
                    continue;
                }

                String iconName = "/ccapporpages/images/topfunction.png";
                if (bodyFunction.getIconName() != null)
                {
                    iconName = bodyFunction.getIconName();
                }
                pagePopupMenu.append(
                        "<t:menuitem adapterbinding='#{DETAILBEAN.fabs[\"" + bodyFunction.getId() + "\"]}' " + " text='#{rr.entity_"
                                + mdEntity.getId() + ".fct_" + bodyFunction.getId() + "}'" + " image='/resize(16,16):" + iconName
                                + "'" + " stylevariant='bigicon' />\n");
            }
        }
        result = result.replace("${detailTopFunctions}", detailTopFunctions.toString());
        result = result.replace("${pagePopupMenu}", pagePopupMenu.toString());

        StringBuffer sb = new StringBuffer();
        // A null variantId means no stored layout applies, so the body is built from metadata:
        // rows for visible properties first, then extension aspects, then sub aspects.
        if (variantId == null)
        {
            for (MDProperty prop : mdEntity.getProperties())
            {
                if (prop.getHide())
                {
                    continue;
                }

                String labelforeground = "";
                String labelfont = "";
                if (prop.isKey())
                {
                    labelforeground = "foreground='#600000'";
                    labelfont = "font='weight:bold'";
                }

                String editComponent = createEditComponent(mdEntity, prop, false);
                if (editComponent == null)
                {
                    continue;
                }

                sb.append("<t:row>\n");
                // Each label has a fixed width of 100 and takes its text from the resource key
                // entity_<entity id>.prop_<property id>.
                sb.append("<t:label width='100' text='#{rr.entity_" + mdEntity.getId() + ".prop_" + prop.getId() + "}' "
                        + labelforeground + " " + labelfont + "/>\n");
                sb.append(editComponent);
                sb.append("</t:row>\n");
            }

            // Each visible extension aspect becomes a foldable pane whose header carries Create
            // and Remove buttons; the opened state, button visibility and listeners bind to
            // DETAILBEAN.extensionAspectInfos under the aspect id.
            for (MDExtensionAspect extensionAspect : mdEntity.getExtensionAspects())
            {
                if (extensionAspect.getHide())
                {
                    continue;
                }

                sb.append("<t:row>\n");

                sb.append("<t:foldablepane width='100%' text='#{rr.entity_" + mdEntity.getId() + ".ext_" + extensionAspect.getId()
                        + "}'" + " stylevariant='subaspect'" + " rowalignmenty='top'"
                        + " opened='#{DETAILBEAN.extensionAspectInfos." + extensionAspect.getId() + ".opened}'" + " >\n");

                sb.append("<t:foldablepaneheaderrow>\n");

                sb.append(
                        "<t:button text='Create' actionListener='#{DETAILBEAN.extensionAspectInfos." + extensionAspect.getId()
                                + ".onCreate}'" + " rendered='#{DETAILBEAN.extensionAspectInfos." + extensionAspect.getId()
                                + ".createRendered}'" + " stylevariant='headlineButton'" + " />\n");
                sb.append(
                        "<t:button text='Remove' actionListener='#{DETAILBEAN.extensionAspectInfos." + extensionAspect.getId()
                                + ".onRemove}'" + " rendered='#{DETAILBEAN.extensionAspectInfos." + extensionAspect.getId()
                                + ".removeRendered}'" + " stylevariant='headlineButton'" + " />\n");
                sb.append("<t:coldistance width='50'/>\n");

                sb.append("</t:foldablepaneheaderrow>\n");

                // The included page bean renders only while the aspect is available, so the pane
                // can show just its header and buttons.
                sb.append("<t:rowpagebeaninclude pagebeanbinding='#{DETAILBEAN.extensionAspects." + extensionAspect.getId() + "}'"
                        + " rendered='#{DETAILBEAN.extensionAspectInfos." + extensionAspect.getId() + ".available}'"
                        + " />\n");

                sb.append("</t:foldablepane>\n");

                sb.append("</t:row>\n");
            }
            // Sub aspects get the same foldable pane, but without header buttons and without an
            // availability condition.
            if (mdEntity.getSubAspects().size() > 0)
            {
                for (MDSubAspect subAspect : mdEntity.getSubAspects())
                {
                    if (subAspect.getHide())
                    {
                        continue;
                    }

                    sb.append("<t:row>\n");
                    sb.append("<t:foldablepane width='100%' text='#{rr.entity_" + mdEntity.getId() + ".sub_" + subAspect.getId()
                            + "}'" + " stylevariant='subaspect'" + " rowalignmenty='top'"
                            + " opened='#{DETAILBEAN.subAspectInfos." + subAspect.getId() + ".opened}'" + " >\n");
                    sb.append("<t:rowpagebeaninclude pagebeanbinding='#{DETAILBEAN.subAspects." + subAspect.getId() + "}'" + " />\n");
                    sb.append("</t:foldablepane>\n");
                    sb.append("</t:row>\n");
                }
            }
        }
        else
        {
            // A stored variant dictates the layout instead: each MDPageRow becomes one row whose
            // cells follow its row properties in order.
            MDPageVariant variant = PageVariantManager.readPageVariant(variantId);
            for (MDPageRow row : variant.getRows())
            {
                sb.append("<t:row>\n");
                // propCounter counts emitted cells and adds a 10-wide spacer before every cell
                // after the first; it rises only after a cell is written, so a skipped property
                // adds no spacer.
                int propCounter = 0;
                row.getProperties().size();
                for (MDPageRowProperty rowProp : row.getProperties())
                {
                    if (propCounter > 0)
                    {
                        sb.append("<t:coldistance width='10'/>");
                    }
                    String height = "";
                    // Height is written only for positive values; otherwise the attribute is left
                    // out.
                    if (rowProp.getHeight() > 0)
                    {
                        height = "height='" + rowProp.getHeight() + "'";
                    }
                    // The width weight is multiplied by 100 and written as a percentage, so a
                    // weight of 0.5 gives 50 percent of the row.
                    String width = "width='" + rowProp.getWidthWeight() * 100 + "%'";

                    // empty placeholder cell
                    if (rowProp.getType() == TYPE_DISTANCE)
                    {
                        // A distance cell is an empty pane of the given size that holds only a
                        // blank label.
                        sb.append("<t:pane " + height + " " + width + " >\n");
                        sb.append("<t:row>\n");
                        sb.append("<t:label width='100' text='' />\n");
                        sb.append("</t:row>\n");
                        sb.append("</t:pane>\n");
                    }
                    // sub aspect
                    else if (rowProp.getType() == TYPE_ASPECT)
                    {
                        // An aspect cell looks up the sub aspect by the row property id and always
                        // uses full width, ignoring the computed height and width.
                        MDSubAspect subAspect = MDUtil.getSubAspect(mdEntity, rowProp.getId());
                        sb.append("<t:foldablepane width='100%' text='#{rr.entity_" + mdEntity.getId() + ".sub_"
                                + subAspect.getId() + "}'" + " stylevariant='subaspect'" + " rowalignmenty='top'"
                                + " opened='#{DETAILBEAN.subAspectInfos." + subAspect.getId() + ".opened}'" + " >\n");
                        sb.append("<t:rowpagebeaninclude pagebeanbinding='#{DETAILBEAN.subAspects." + subAspect.getId() + "}'"
                                + " />\n");
                        sb.append("</t:foldablepane>\n");

                    }
                    // extension aspect
                    else if (rowProp.getType() == TYPE_EXTENSIONASPECT)
                    {
                        // An extension aspect cell repeats the generic extension-aspect markup,
                        // including the Create/Remove buttons and the availability condition.
                        MDExtensionAspect extensionAspect = MDUtil.getExtensionAspect(mdEntity, rowProp.getId());
                        sb.append("<t:foldablepane width='100%' text='#{rr.entity_" + mdEntity.getId() + ".ext_"
                                + extensionAspect.getId() + "}'" + " stylevariant='subaspect'" + " rowalignmenty='top'"
                                + " opened='#{DETAILBEAN.extensionAspectInfos." + extensionAspect.getId() + ".opened}'" + " >\n");

                        sb.append("<t:foldablepaneheaderrow>\n");

                        sb.append("<t:button text='Create' actionListener='#{DETAILBEAN.extensionAspectInfos."
                                + extensionAspect.getId() + ".onCreate}'" + " rendered='#{DETAILBEAN.extensionAspectInfos."
                                + extensionAspect.getId() + ".createRendered}'" + " stylevariant='headlineButton'" + " />\n");
                        sb.append("<t:button text='Remove' actionListener='#{DETAILBEAN.extensionAspectInfos."
                                + extensionAspect.getId() + ".onRemove}'" + " rendered='#{DETAILBEAN.extensionAspectInfos."
                                + extensionAspect.getId() + ".removeRendered}'" + " stylevariant='headlineButton'" + " />\n");
                        sb.append("<t:coldistance width='50'/>\n");

                        sb.append("</t:foldablepaneheaderrow>\n");

                        sb.append("<t:rowpagebeaninclude pagebeanbinding='#{DETAILBEAN.extensionAspects."
                                + extensionAspect.getId() + "}'" + " rendered='#{DETAILBEAN.extensionAspectInfos."
                                + extensionAspect.getId() + ".available}'" + " />\n");

                        sb.append("</t:foldablepane>\n");

                    }
                    // function button
                    else if (rowProp.getType() == TYPE_FUNCTION)
                    {
                        // A function cell holds a plain button bound to the same DETAILBEAN.fabs
                        // entry that the header icons use.
                        MDFunction mdFunction = MDUtil.getFunction(mdEntity, rowProp.getId());
                        sb.append("<t:pane " + height + " " + width + " >\n");
                        sb.append("<t:row>\n");
                        sb.append("<t:button text='#{rr.entity_" + mdEntity.getId() + ".fct_" + mdFunction.getId()
                                + "}' adapterbinding='#{DETAILBEAN.fabs[\"" + mdFunction.getId() + "\"]}'/>\n");
                        sb.append("</t:row>\n");
                        sb.append("</t:pane>\n");
                    }
                    // property
                    else
                    {
                        // Any other type is treated as a property id and laid out as a label plus
                        // edit component inside a sized pane.
                        MDProperty mdProp = MDUtil.getProperty(mdEntity, rowProp.getId());

                        String labelforeground = "";
                        String labelfont = "";
                        if (mdProp.isKey())
                        {
                            labelforeground = "foreground='#600000'";
                            labelfont = "font='weight:bold'";
                        }

                        String editComponent = createEditComponent(mdEntity, mdProp, false);
                        if (editComponent == null)
                        {
                            continue;
                        }

                        sb.append("<t:pane " + height + " " + width + " >\n");
                        sb.append("<t:row>\n");
                        sb.append("<t:label width='100' text='#{rr.entity_" + mdEntity.getId() + ".prop_" + mdProp.getId() + "}' "
                                + labelforeground + " " + labelfont + "/>\n");
                        sb.append(editComponent);
                        sb.append("</t:row>\n");
                        sb.append("</t:pane>\n");
                    }
                    propCounter++;
                }
                sb.append("</t:row>\n");
            }
        }
        result = result.replace("${body}", sb.toString());
        CLog.L.log(CLog.LL_INF, "\n\n" + result + "\n\n");
        return result;
    }

    /**
     * Builds the filter cell for one property; with dispatcher "disp", prefix "ENTITYGRID", entity
     * "Customer" and property "name" the binding is #{disp.ENTITYGRIDCustomer.filters.name}.
     */
    private String createFilterComponent(String pCapEntity, MDProperty prop, String pDispatcher, String pPrefix)
    {
        StringBuffer result = new StringBuffer();
        String dataType = prop.getDataType();

        String expression = "#{" + pDispatcher + "." + pPrefix + pCapEntity + ".filters." + prop.getId() + "}";
        // A property linked to another entity or carrying a value-check class always gets a combo
        // field, whatever its data type.
        if (prop.getLinkedEntity() == null && prop.getValueCheckClass() == null)
        {
            // Dates and numbers get a comparator combobox in front of the value field.
            if (MDUtil.checkIfDataTypeIsDate(dataType))
            {
                result.append("<t:pane>\n");
                result.append("<t:row>\n");

                // Replacing the closing brace turns the filter binding into its comparator
                // binding, e.g. #{disp.ENTITYGRIDCustomer.filters.name.comparator}, which relies
                // on the expression holding only that one brace.
                result.append("<t:combobox border='0' width='33' value='" + expression.replace("}", ".comparator}") + "'>\n");
                result.append("<t:comboboxitem value='=' text='='/>\n");
                // Operators are written as XML entities because the text is inserted into an XML
                // template.
                result.append("<t:comboboxitem value='&lt;' text='&lt;'/>\n");
                result.append("<t:comboboxitem value='&lt;=' text='&lt;='/>\n");
                result.append("<t:comboboxitem value='&gt;' text='&gt;'/>\n");
                result.append("<t:comboboxitem value='&gt;=' text='&gt;='/>\n");
                result.append("</t:combobox>\n");

                // The calendar filter is fixed to UTC with exact time, as in the detail editor.
                result.append("<t:calendarfield adapterbinding='" + expression + "' border='0' width='100%' timezone='UTC' exacttime='true'/>\n");
                result.append("</t:row>\n");
                result.append("</t:pane>\n");
            }
            else if (MDUtil.checkIfDataTypeIsNumber(dataType))
            {
                // The format and format mask attributes are written only when MDUtil knows one for
                // the data type; otherwise each is left out entirely.
                String format = MDUtil.getCCFormat(dataType);
                if (format == null)
                {
                    format = "";
                }
                else
                {
                    format = "format='" + format + "'";
                }
                String formatmask = MDUtil.getCCFormatMask(dataType);
                if (formatmask == null)
                {
                    formatmask = "";
                }
                else
                {
                    formatmask = "formatmask='" + formatmask + "'";
                }

                result.append("<t:pane>\n");
                result.append("<t:row>\n");

                result.append("<t:combobox border='0' width='33' value='" + expression.replace("}", ".comparator}") + "'>\n");
                result.append("<t:comboboxitem value='=' text='='/>\n");
                result.append("<t:comboboxitem value='&lt;' text='&lt;'/>\n");
                result.append("<t:comboboxitem value='&lt;=' text='&lt;='/>\n");
                result.append("<t:comboboxitem value='&gt;' text='&gt;'/>\n");
                result.append("<t:comboboxitem value='&gt;=' text='&gt;='/>\n");
                result.append("</t:combobox>\n");

                result.append("<t:formattedfield adapterbinding='" + expression + "' " + format + " " + formatmask + " border='0' width='100%'/>\n");
                result.append("</t:row>\n");
                result.append("</t:pane>\n");
            }
            else if (MDUtil.checkIfDataTypeIsBoolean(dataType))
            {
                // Booleans filter through a plain checkbox with no comparator.
                result.append("<t:checkbox adapterbinding='" + expression + "'/>\n");
            }
            else
            {
                // Any other unlinked type gets a plain text field.
                result.append("<t:field adapterbinding='" + expression + "'/>\n");
            }
        }
        else
        {
            result.append("<t:combofield adapterbinding='" + expression + "' border='0' width='100%'/>\n");
        }
        return result.toString();
    }

    /**
     * Builds the edit control for one property, and the first matching branch decides it: linked
     * or value-checked properties, then numbers, password, date, boolean, image, attachment, clob,
     * text over 100 characters, and finally a plain field.
     */
    private String createEditComponent(MDEntity pMDEntity, MDProperty prop, boolean pInGrid)
    {
        MDUtil.getApplication().getDispatcherId();

        String height = "";
        // A length above 100 sets a fixed height of 80, which the long-text textarea branch below
        // uses.
        if (prop.getLength() > 100)
        {
            height = "height='80'";
        }
        String width = "width='100'";
        boolean withCombo = false;
        if (prop.getLinkedProperty() != null)
        {
            withCombo = true;
        }
        // A positive length replaces the default width of 100 with a value from UIUtil, which is
        // also told whether a linked property exists.
        if (prop.getLength() > 0)
        {
            width = "width='" + UIUtil.calculateFieldWidth(prop.getLength(), withCombo) + "'";
        }

        String expressionBase;
        // Detail pages bind to #{DETAILBEAN.pabs.<id>} and grid cells to .{detail.pabs.<id>};
        // every branch appends ".pabs.<id>}" to this base, so the base must stay without a closing
        // brace.
        if (pInGrid == false)
        {
            expressionBase = "#{DETAILBEAN";
        }
        else
        {
            expressionBase = ".{detail";
        }

        StringBuffer sb = new StringBuffer();
        if (prop.getLinkedEntity() == null && prop.getValueCheckClass() == null)
        {
            String enabled = "";
            // Status properties are rendered read-only; for all others the attribute string stays
            // empty.
            if (prop.isStatus())
            {
                enabled = "enabled='false'";
            }

            // Numeric types are matched by exact name, covering primitive and wrapper forms plus
            // BigDecimal.
            if ("int".equals(prop.getDataType()) || "Integer".equals(prop.getDataType()) || "long".equals(prop.getDataType())
                    || "Long".equals(prop.getDataType()) || "float".equals(prop.getDataType()) || "Float".equals(prop.getDataType())
                    || "double".equals(prop.getDataType()) || "Double".equals(prop.getDataType())
                    || "BigDecimal".equals(prop.getDataType()))
            {
                String formatmask = MDUtil.getCCFormatMask(prop.getDataType());
                if (formatmask == null)
                {
                    formatmask = "";
                }
                else
                {
                    formatmask = "formatmask='" + formatmask + "'";
                }
                sb.append("<t:formattedfield format='" + MDUtil.getCCFormat(prop.getDataType()) + "' " + formatmask
                        + " adapterbinding='" + expressionBase + ".pabs." + prop.getId() + "}' " + width + " " + enabled
                        + "/>\n");
            }
            else if ("password".equals(prop.getDataType()))
            {
                // Password fields always use width 100 and ignore the computed width.
                sb.append("<t:password adapterbinding='" + expressionBase + ".pabs." + prop.getId() + "}' " + enabled
                        + " width='100'/>\n");
            }
            else if ("Date".equals(prop.getDataType()) || "DateTime".equals(prop.getDataType()))
            {
                String format = MDUtil.getCCFormat(prop.getDataType());
                // DateTime gets a field width of 150 instead of the 120 used for Date.
                String fieldWidth = "120";
                if ("DateTime".equals(prop.getDataType()))
                {
                    fieldWidth = "150";
                }
                sb.append("<t:calendarfield adapterbinding='" + expressionBase + ".pabs." + prop.getId() + "}' " + enabled
                        + " width='" + fieldWidth + "' format='" + format + "' timezone='UTC' exacttime='true'/>\n");
            }
            else if ("boolean".equals(prop.getDataType()) || "Boolean".equals(prop.getDataType()))
            {
                sb.append("<t:checkbox adapterbinding='" + expressionBase + ".pabs." + prop.getId() + "}' " + enabled + "/>\n");
            }
            else if ("image".equals(prop.getDataType()))
            {
                // Images are square: a positive length sets both sides, otherwise 100; the upload
                // link below takes its enabled state and upload URL from sub-properties of the
                // same binding.
                int widthHeight = 100;
                if (prop.getLength() > 0)
                {
                    widthHeight = prop.getLength();
                }
                sb.append("<t:pane rowdistance='2'>\n");
                sb.append("<t:row>\n");
                sb.append("<t:image border='#00000018' align='center' height='" + widthHeight + "' width='" + widthHeight
                        + "' keepratio='true' adapterbinding='" + expressionBase + ".pabs." + prop.getId() + "}' " + enabled + "/>\n");
                sb.append("</t:row>\n");
                sb.append("<t:row>\n");
                sb.append("<t:fileuploadlinkasynchronous text='  Upload...  ' enabled='" + expressionBase + ".pabs." + prop.getId()
                        + ".enabled}' asynchronousuploadurl='" + expressionBase + ".pabs." + prop.getId() + ".uploadURL}' />\n");
                sb.append("</t:row>\n");
                sb.append("</t:pane>\n");
            }
            else if ("attachment".equals(prop.getDataType()))
            {
                // An attachment shows a download link and an upload link side by side, with a 50
                // percent row distance above and below.
                sb.append("<t:pane>\n");
                sb.append("<t:rowdistance height='50%'/>\n");
                sb.append("<t:row>\n");
                sb.append("<t:filedownloadlink asynchronous='true' adapterbinding='" + expressionBase + ".pabs." + prop.getId()
                        + "}' />\n");
                sb.append("<t:coldistance width='10'/>\n");
                sb.append("<t:fileuploadlinkasynchronous text='Upload...' enabled='" + expressionBase + ".pabs." + prop.getId()
                        + ".enabled}' asynchronousuploadurl='" + expressionBase + ".pabs." + prop.getId() + ".uploadURL}' />\n");
                sb.append("</t:row>\n");
                sb.append("<t:rowdistance height='50%'/>\n");
                sb.append("</t:pane>\n");
            }
            else if ("clob".equals(prop.getDataType()))
            {
                // In a detail page a clob becomes an 80-high, full-width textarea regardless of
                // length; in a grid it becomes a single-line long-text field.
                if (pInGrid == false)
                {
                    height = "height='80'";
                    width = "width='100%'";
                    sb.append("<t:pane rowdistance='2' " + width + " " + height + ">\n");
                    sb.append("<t:row>\n");
                    sb.append("<t:textarea adapterbinding='" + expressionBase + ".pabs." + prop.getId()
                            + "}' width='100%' height='100%' " + enabled + " tabtonextcomponent='true'/>\n");
                    sb.append("</t:row>\n");
                    sb.append("</t:pane>\n");
                }
                else
                {
                    sb.append(
                            "<t:longtextfield adapterbinding='" + expressionBase + ".pabs." + prop.getId() + "}' " + enabled + "/>");
                }
            }
            else if (prop.getLength() > 100)
            {
                if (pInGrid == false)
                {
                    sb.append("<t:pane rowdistance='2' " + width + " " + height + ">\n");
                    sb.append("<t:row>\n");
                    sb.append(
                            "<t:textarea adapterbinding='" + expressionBase + ".pabs." + prop.getId()
                                    + "}' width='100%' height='100%' " + enabled + " tabtonextcomponent='true' maxlength='"
                                    + prop.getLength() + "'/>\n");
                    sb.append("</t:row>\n");
                    sb.append("</t:pane>\n");
                }
                else
                {
                    sb.append("<t:longtextfield adapterbinding='" + expressionBase + ".pabs." + prop.getId() + "}' " + enabled
                            + " maxlength='" + prop.getLength() + "'/>");
                }
            }
            else
            {
                // Every other unlinked type gets a plain text field with the computed width.
                sb.append("<t:field adapterbinding='" + expressionBase + ".pabs." + prop.getId() + "}' " + width + " " + enabled
                        + "/>\n");
            }
        }
        else
        {
            // Linked and value-checked properties get a combo field with the computed width; the
            // status flag is not applied to it.
            sb.append("<t:combofield adapterbinding='" + expressionBase + ".pabs." + prop.getId() + "}' " + width + "/>\n");
        }
        return sb.toString();
    }

}
