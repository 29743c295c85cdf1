/*
 * Declares a documented runtime annotation with no elements for type uses and type parameters,
 * linked to TypeUseTarget through RepeatableAnnotation, with explicit lower and upper bounds
 * listed and the declared marker applied.
 */
package app.annotations4;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import meta.BoundKind;
import meta.BoundsAnnotation;
import meta.DeclaredMarker;
import meta.RepeatableAnnotation;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@RepeatableAnnotation(TypeUseTarget.class)

@BoundsAnnotation({BoundKind.EXPLICIT_LOWER_BOUND, BoundKind.EXPLICIT_UPPER_BOUND})

@DeclaredMarker
public @interface TypeUseMarker {
}
