/*
 * Static helpers for page and bean names and pixel widths. The container ids are shared static
 * state that setDefaultWorkpspaceContainerIds overwrites.
 */
package org.daltenia.ccappor.rt.ui;

import org.daltenia.ccappor.dt.logic.generators.Util;
import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.metadata.MDProperty;

public class UIUtil {

    static String s_workpageContainerDETAIL = "detail";
    /**
     * The list container stays null until setDefaultWorkpspaceContainerIds is called.
     */
    static String s_workpageContainerLIST = null;

    public static void setDefaultWorkpspaceContainerIds(String list, String detail) {
        s_workpageContainerLIST = list;
        s_workpageContainerDETAIL = detail;
    }

    public static String getWorkpageContainerDETAIL() {
        return s_workpageContainerDETAIL;
    }

    public static String getWorkpageContainerLIST() {
        return s_workpageContainerLIST;
    }


    /**
     * gets the name of the grid page type for a certain entity
     */
    public static String getGridPageName(MDEntity entity) {
        return "/ccappor/ENTITYGRID/" + entity.getId();
    }

    /**
     * gets the name of the detail global bean for a certain entity
     */
    public static String getDetailObjectName(MDEntity entity, String pageVariant) {
        // Joins the entity id and the page variant with "_" before Util.captitalizeFirst is
        // applied; a null variant becomes the text "null".
        return "ENTITYDETAIL" + Util.captitalizeFirst(entity.getId() + "_" + pageVariant);
    }

    public static String getDetailObjectName(String entityId, String pageVariant) {
        return "ENTITYDETAIL" + Util.captitalizeFirst(entityId + "_" + pageVariant);
    }

    /**
     * gets the name of the list global bean for a certain entity
     */
    public static String getListObjectName(MDEntity entity) {
        return "ENTITYGRID" + Util.captitalizeFirst(entity.getId());
    }

    /**
     * calculates field width for string
     */
    public static String calculateFieldWidth(int length, boolean withCombo) {
        if (length <= 0) {
            return "100";
        }
        if (length > 20) {
            return "100%;100";
        }
        int result = length * 8;
        result = (result + 24) / 25 * 25;
        if (withCombo) {
            result += 20;
        }
        return result + "";
    }

    /**
     * calculates column width for string
     */
    public static String calculateColumnWidth(int length, boolean withCombo) {
        if (length <= 0) {
            return "100";
        }
        if (length > 15) {
            return "150";
        }
        int result = length * 8;
        result = (result + 9) / 10 * 10;
        if (withCombo) {
            result += 20;
        }
        return result + "";
    }

    /**
     * calculates the column width for a property
     */
    public static String calculateColumnWidth(MDProperty prop) {
        boolean withCombo = false;
        if (prop.getLinkedEntity() != null) {
            withCombo = true;
        }
        if ("Date".equals(prop.getDataType())) {
            return "80";
        }
        if ("DateTime".equals(prop.getDataType())) {
            return "130";
        }
        if ("BigDecimal".equals(prop.getDataType())) {
            return "60";
        }
        if ("int".equals(prop.getDataType())) {
            return "60";
        }
        if ("boolean".equals(prop.getDataType())) {
            return "60";
        }
        if ("Boolean".equals(prop.getDataType())) {
            return "60";
        }
        if ("Integer".equals(prop.getDataType())) {
            return "60";
        }
        return calculateColumnWidth(prop.getLength(), withCombo);
    }
}
