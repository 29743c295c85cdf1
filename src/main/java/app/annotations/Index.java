package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import t5.f0_2;
import t5.g0_2;
import t5.i0_2;

/**
 * Type-use annotation readable at runtime. value is -1 unless set explicitly.
 */
@g0_2({i0_2.RECEIVER, i0_2.PARAMETER, i0_2.RETURN})
@f0_2(TypeMarker.class)
@Target({ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Index {
    int value() default -1;
}
