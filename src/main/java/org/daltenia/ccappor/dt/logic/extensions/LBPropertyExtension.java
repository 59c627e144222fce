/*
 * Inherits everything from DefaultLogicBeanExtension without adding or overriding any member.
 */
package org.daltenia.ccappor.dt.logic.extensions;

import org.daltenia.ccappor.rt.logic.DefaultLogicBeanExtension;

public class LBPropertyExtension extends DefaultLogicBeanExtension
{
}
