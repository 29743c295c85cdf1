/*
 * Declares a documented marker annotation, kept at runtime, for type uses and type parameters,
 * which names DefaultQualifier in its @TypeDefault meta-annotation.
 */
package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.TypeDefault;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@TypeDefault(DefaultQualifier.class)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Qualifier {
}
