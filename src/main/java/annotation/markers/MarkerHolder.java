package annotation.markers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Type-use qualifier with no related qualifiers listed.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@t5.f0_2({})
@t5.g0_2({
        // No related qualifiers are listed, yet both explicit bound kinds are named, alongside
        // t5.h_2 and t5.q_2.
        t5.i0_2.EXPLICIT_LOWER_BOUND,
        t5.i0_2.EXPLICIT_UPPER_BOUND
})
@t5.h_2
@t5.q_2
public @interface MarkerHolder {}
