// Stand-in for the maker's IDE host annotation (not available); holds only what this project uses.
package org.daltenia.editor.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CCGenClass
{
    String expressionBase();
}
