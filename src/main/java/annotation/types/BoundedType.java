package annotation.types;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-use qualifier related to {@link TypeUseMarker}, applied at lower bounds.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@t5.e(t5.i0_2.LOWER_BOUND)
@t5.f0_2(TypeUseMarker.class)
@t5.g0_2({
        // Both explicit bound kinds of t5.i0_2 are listed, while the t5.e default above names only
        // LOWER_BOUND.
        t5.i0_2.EXPLICIT_LOWER_BOUND,
        t5.i0_2.EXPLICIT_UPPER_BOUND
})
public @interface BoundedType {}
