/*
 * Implements the valid-values resolver; findValidValues returns null for any bean and property.
 */
package org.daltenia.ccappor.rt.ui;

import java.util.List;

import org.daltenia.ccappor.rt.interfaces.IValidValuesResolver;

/**
 * Resolver for valid values
 * 
 */
public class ValidValuesResolverImpl implements IValidValuesResolver {

  @Override
  public List<IdText> findValidValues(Object bean, String property) {
    return null;
  }

}
