/*
 * Factory that builds a logic bean extension from an entity's metadata.
 */
package org.daltenia.ccappor.rt.logic;

import org.daltenia.ccappor.metadata.MDEntity;

public interface ILogicBeanExtensionProvider
{
    public ILogicBeanExtension createExtension(MDEntity mdEntity);
}
