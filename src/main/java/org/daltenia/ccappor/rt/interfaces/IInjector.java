/*
 * Single-method callback that acts on an arbitrary passed object and returns nothing.
 */
package org.daltenia.ccappor.rt.interfaces;

public interface IInjector
{
    public void inject(Object object);
}
