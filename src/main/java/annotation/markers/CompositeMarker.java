package annotation.markers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-use qualifier related to {@link Level2} and {@link TargetMarker}, applied at lower bounds.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@t5.e(t5.i0_2.LOWER_BOUND)
@t5.f0_2({Level2.class, TargetMarker.class})
@t5.g0_2({
        // Both explicit bound kinds are listed, while the t5.e default names only LOWER_BOUND;
        // this relates to two qualifiers at once.
        t5.i0_2.EXPLICIT_LOWER_BOUND,
        t5.i0_2.EXPLICIT_UPPER_BOUND
})
@t5.q_2
public @interface CompositeMarker {}
