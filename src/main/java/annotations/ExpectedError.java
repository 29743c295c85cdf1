/*
 * Declares a runtime-visible, method-only annotation with three elements that all have defaults.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ExpectedError {

    // Typed Class<?>, so any class is accepted, not only Throwable subtypes.
    Class<?> value() default AssertionError.class;

    int parameter() default 1;

    boolean isAssertFalse() default false;
}
