/*
 * Declares a runtime annotation for type uses and type parameters that carries an optional string
 * list, empty by default. Its meta-annotations give the BoundKind values EXCEPTION_PARAMETER and
 * UPPER_BOUND and name DefaultQualifier.
 */
package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.RepeatableAnnotation;
import qualifiers.BoundKind;
import qualifiers.TypeMarker;
import qualifiers.TypeUsage;

@TypeMarker
@TypeUsage({BoundKind.EXCEPTION_PARAMETER, BoundKind.UPPER_BOUND})
@RepeatableAnnotation(value = {
        DefaultQualifier.class,
})
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeQualifier {
    String[] value() default {};
}
