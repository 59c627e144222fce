/*
 * Supplies logic bean extensions per entity: createExtension returns a new
 * LiteralManagementLogicBeanExtension on each call for an entity whose getWithLiteralManagement is
 * true, and null for any other entity.
 */
package org.daltenia.ccapporbaseapps.literalmgmt;

import org.daltenia.ccappor.metadata.MDEntity;
import org.daltenia.ccappor.rt.logic.ILogicBeanExtension;
import org.daltenia.ccappor.rt.logic.ILogicBeanExtensionProvider;

/**
 * Provider for LogicBeanExtension
 *
 */
public class LiteralManagementLogicBeanExtensionProvider implements ILogicBeanExtensionProvider {

    public ILogicBeanExtension createExtension(MDEntity mdEntity) {
        if ( mdEntity.getWithLiteralManagement())
        {
            return new LiteralManagementLogicBeanExtension();  
        }
        return null;
    }

    
}
