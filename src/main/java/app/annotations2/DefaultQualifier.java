/*
 * Declares an element-free marker annotation, kept at runtime, for type uses and type parameters;
 * Qualifier names it in @TypeDefault.
 */
package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.RepeatableAnnotation;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@RepeatableAnnotation(value = {})
public @interface DefaultQualifier {
}
