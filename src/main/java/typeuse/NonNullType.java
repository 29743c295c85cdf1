package typeuse;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import t5.e;
import t5.f0_2;
import t5.g0_2;
import t5.i0_2;

/**
 * Non-null marker kept at runtime on type uses and type parameters; f0_2 lists NullableType.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@e(i0_2.LOWER_BOUND)
@f0_2({NullableType.class})
@g0_2({i0_2.EXPLICIT_LOWER_BOUND, i0_2.EXPLICIT_UPPER_BOUND})
public @interface NonNullType {
}
