package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import t5.b0_2;
import t5.f0_2;
import t5.g0_2;
import t5.i0_2;
import t5.s_2;

@g0_2({i0_2.EXPLICIT_LOWER_BOUND, i0_2.EXPLICIT_UPPER_BOUND})
@b0_2({s_2.STRING, s_2.PRIMITIVE})
@f0_2({Labels.class, Index.class})
@t5.e(i0_2.CONSTRUCTOR_RESULT)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ConstructorTypeMarker {
}
