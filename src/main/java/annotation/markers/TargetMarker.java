/*
 * Checker Framework qualifier below MarkerHolder that carries a string; its empty @Target means it
 * cannot be written on any program element.
 */
package annotation.markers;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.SubtypeOf;

/**
 * Qualifier related to {@link MarkerHolder}, with no direct targets.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@SubtypeOf(MarkerHolder.class)
@InvisibleQualifier
public @interface TargetMarker {

    // Optional string payload; it may be omitted when the qualifier is built.
    String value() default "";
}
