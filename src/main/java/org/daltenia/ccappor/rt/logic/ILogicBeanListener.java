/*
 * Callback that receives the aspect id when an extension aspect changes.
 */
package org.daltenia.ccappor.rt.logic;

public interface ILogicBeanListener
{
    public void reactOnExtensionAspectChanged(String aspectId);
}
