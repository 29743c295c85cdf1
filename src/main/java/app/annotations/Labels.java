package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import t5.f0_2;
import t5.h0_2;
import t5.i0_2;
import t5.k0_2;
import t5.r_2;

@t5.e(
        typeKinds = {h0_2.BOOLEAN, h0_2.BYTE, h0_2.CHAR, h0_2.DOUBLE, h0_2.FLOAT, h0_2.INT, h0_2.LONG, h0_2.SHORT},
        types = {String.class, Void.class},
        value = {i0_2.EXCEPTION_PARAMETER, i0_2.UPPER_BOUND}
)
@k0_2(
        typeKinds = {h0_2.BOOLEAN, h0_2.BYTE, h0_2.CHAR, h0_2.DOUBLE, h0_2.FLOAT, h0_2.INT, h0_2.LONG, h0_2.SHORT},
        types = {String.class}
)
@f0_2(TypeMarker.class)
@t5.h_2
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Labels {
    // Defaults to an empty array, so a bare @Labels carries no labels.
    @r_2
    String[] value() default {};
}
