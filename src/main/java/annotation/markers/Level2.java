/*
 * Integer-valued Checker Framework qualifier that sits directly below MarkerHolder in the
 * hierarchy and can be written on type uses and type parameters.
 */
package annotation.markers;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.SubtypeOf;

/**
 * Type-use qualifier with a numeric value, related to {@link MarkerHolder}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(MarkerHolder.class)
public @interface Level2 {

    // Level carried by the qualifier; writing @Level2 without an argument gives 0.
    int value() default 0;
}
