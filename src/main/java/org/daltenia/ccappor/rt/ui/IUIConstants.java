/*
 * Central names shared by the UI layer. PG_ entries are page paths, and DB_ entries are the
 * dispatcher names these pages are registered under. Entries mostly pair by suffix, for example
 * PG_LOGON with DB_LOGON. PageBeanStackUI builds its page expression from DB_PAGEBEANSTACK, and
 * the configuration function tree links to PG_LOCKMANAGEMENT and PG_DBMANAGEMENT. The interface
 * holds only constants, so its fields are implicitly public, static and final.
 */
package org.daltenia.ccappor.rt.ui;

public interface IUIConstants {
    // pages
    String PG_PAGESTACK                                = "/ccapporpages/pagestack.jsp";
    /**
     * Page paths, used as navigation targets such as function tree node links.
     */
    String PG_FILTERLIST                               = "/ccapporpages/filterlist.jsp";
    String PG_PROPERTYINPUTSTATUSEDITOR                = "/ccapporpages/propertyinputstatuseditor.jsp";
    String PG_PROPERTYINPUTSTATUSEDITORBYSTATUS        = "/ccapporpages/propertyinputstatuseditorbystatus.jsp";
    String PG_PROPERTYINPUTSTATUSEDITORBYROLE          = "/ccapporpages/propertyinputstatuseditorbyrole.jsp";
    String PG_LOGON                                    = "/ccapporpages/logon.jsp";
    String PG_START                                    = "/ccapporpages/start.jsp";
    String PG_APPWORKPLACE                             = "/ccapporpages/workplace.jsp";
    String PG_UPGRADE1                                 = "/ccapporpages/upgrade1.jsp";
    String PG_LOCKMANAGEMENT                           = "/ccapporpages/lockmanagement.jsp";
    String PG_DBMANAGEMENT                             = "/ccapporpages/dbmanagement.jsp";
    String PG_WFINBOX                                  = "/ccapporpages/wfinbox.jsp";
    String PG_WFITEMDETAIL                             = "/ccapporpages/wfitemdetail.jsp";

    // dispatchers
    String DB_ACTIVITYINDISPATCHER                     = "ACTIVITYINDISPATCHER";
    /**
     * Dispatcher names; PageBeanStackUI embeds DB_PAGEBEANSTACK into its root expression.
     */
    String DB_PAGESTACK                                = "PAGESTACK";
    String DB_PAGEBEANSTACK                            = "PAGEBEANSTACK";
    String DB_FILTERLIST                               = "FilterListUI";
    String DB_PROPERTYINPUTSTATUSEDITOR                = "PropertyInputStatusEditorUI";
    String DB_PROPERTYINPUTSTATUSEDITORBYSTATUS        = "PropertyInputStatusEditorByStatusUI";
    String DB_PROPERTYINPUTSTATUSEDITORBYROLE          = "PropertyInputStatusEditorByRoleUI";
    String DB_LOGON                                    = "CcapporLogonUI";
    String DB_START                                    = "CcapporStartUI";
    String DB_APPWORKPLACE                             = "WorkplaceUI";
    String DB_UPGRADE1                                 = "Upgrade1UI";
    String DB_LOCKMANAGEMENT                           = "LockManagementUI";
    String DB_DBMANAGEMENT                             = "DBManagementUI";
    String DB_WFINBOX                                  = "WFInboxUI";
    String DB_WFITEMDETAIL                             = "WFItemDetailUI";
    String DB_ROLEBASEDWORKPLACEUI                     = "RoleBasedWorkplaceUI";

    /**
     * Test tool page and its dispatcher, kept under a separate path prefix.
     */
    String PG_TOOLSSTART                               = "/tools/ccappor/ccapportest.jsp";
    String DB_TOOLTEST                                 = "CcapporTestUI";

    /**
     * Background color string for entity text, written as eight hex digits.
     */
    String COL_TEXTOFENTITY_BACKGROUND                 = "#FFFF0010";

}
