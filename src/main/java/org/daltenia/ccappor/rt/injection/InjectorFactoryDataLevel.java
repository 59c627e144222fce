/*
 * Holds the single data-level injector, created once at class load, which DAOBase constructors
 * call.
 */
package org.daltenia.ccappor.rt.injection;

import org.daltenia.ccappor.rt.interfaces.IInjector;

public class InjectorFactoryDataLevel
{

	private static IInjector s_instance = new DefaultInjectorDataLevel();

	public static IInjector getIntance()
	{
		return s_instance;
	}
}
