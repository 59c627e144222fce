/*
 * Holds one process-wide ILiteralManagement in a static field; getLiteralManagement returns null
 * until initLiteralManagement has been called.
 */
package org.daltenia.ccappor.rt.logic.literalmgmt;

public class LiteralManagementFactory 
{
	static ILiteralManagement s_literalManagement;
	
	public static void initLiteralManagement (ILiteralManagement literalManagement)
	{
		s_literalManagement = literalManagement;
	}
	
	public static ILiteralManagement getLiteralManagement ()
	{
		return s_literalManagement;
	}
}
