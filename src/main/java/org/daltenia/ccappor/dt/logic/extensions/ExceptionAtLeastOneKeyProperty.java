/*
 * Declares a checked exception type that adds no members of its own to Exception.
 */
package org.daltenia.ccappor.dt.logic.extensions;

public class ExceptionAtLeastOneKeyProperty extends Exception
{

}
