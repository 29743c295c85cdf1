/*
 * Declares a runtime annotation for type uses and type parameters that holds strings and names
 * ElementTag in its RepeatableAnnotation meta-annotation.
 */
package app.annotations4;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import meta.RepeatableAnnotation;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE,ElementType.TYPE_PARAMETER})
@RepeatableAnnotation(ElementTag.class)
public @interface NamedValueGroup {

    // Has no default, so every use must give it.
    String[] value();
}
