/*
 * Integer codes for the kind of element a page row property holds; interface fields are implicitly
 * final.
 */
package org.daltenia.ccappor.rt.ui.pagevariants;

public interface IPageVariantConstants
{

    public static int TYPE_PROPERTY = 0;
    public static int TYPE_ASPECT = 1;
    public static int TYPE_DISTANCE = 2;
    public static int TYPE_EXTENSIONASPECT = 3;
    public static int TYPE_FUNCTION = 4;
             
    
}
