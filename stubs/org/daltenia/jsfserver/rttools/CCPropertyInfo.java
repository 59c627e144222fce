// Stand-in for the maker's UI framework annotation (not available); holds only what this project uses.
package org.daltenia.jsfserver.rttools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a getter whose valid values the bean editor asks from the UI extension.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CCPropertyInfo
{
    boolean validValuesProvided() default false;
}
