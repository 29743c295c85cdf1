package app.annotations3;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import t5.b0_2;
import t5.e;
import t5.f0_2;
import t5.i0_2;
import t5.s_2;

@f0_2(value = TypeFlagMarker.class)
@b0_2(s_2.STRING)
@e(i0_2.LOWER_BOUND)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
public @interface TypeBoundMarker {

}
