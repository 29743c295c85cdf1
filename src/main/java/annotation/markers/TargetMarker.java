package annotation.markers;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Qualifier related to {@link MarkerHolder}, with no direct targets.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@t5.f0_2(MarkerHolder.class)
@t5.q_2
public @interface TargetMarker {

    // The empty @Target means this may only appear as an element of other annotations.
    String value() default "";
}
