package org.daltenia.ccappor.rt.ui;

public class UIConfiguration {
    
    /**
     * Id of the workpage container used for detail pages
     */
    public static String WPC_DETAIL = "detail";


}
