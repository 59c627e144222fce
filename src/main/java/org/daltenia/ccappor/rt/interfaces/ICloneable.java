/*
 * Generic contract for producing a copy typed by the class parameter.
 */
package org.daltenia.ccappor.rt.interfaces;

public interface ICloneable<OBJECTCLASS>
{
    public OBJECTCLASS createClone();
}
