/*
 * Runtime-visible marker for type uses and type parameters, tied to TypeUseAnnotation through
 * RepeatableAnnotation and carrying BoundsAnnotation with both the explicit lower and upper bound
 * kinds.
 */
package type.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifier.BoundKind;
import qualifier.BoundsAnnotation;
import qualifier.RepeatableAnnotation;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@RepeatableAnnotation(TypeUseAnnotation.class)
@BoundsAnnotation({BoundKind.EXPLICIT_LOWER_BOUND, BoundKind.EXPLICIT_UPPER_BOUND})
public @interface ExplicitBoundsAnnotation {
}
