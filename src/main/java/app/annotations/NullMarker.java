package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import t5.b0_2;
import t5.f0_2;
import t5.i0_2;
import t5.q_2;
import t5.s_2;

@b0_2(
        s_2.NULL
)
@t5.e(
        types = {Void.class},
        value = {i0_2.LOWER_BOUND}
)
@t5.h_2
@q_2
@f0_2({})
@Target({})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NullMarker {
}
