/*
 * Type-use annotation that is itself marked with HasQualifierParameter for the TypeFlagMarker
 * hierarchy, tying it to that Checker Framework hierarchy; runtime retention keeps it readable
 * through reflection.
 */
package app.annotations3;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.HasQualifierParameter;

@HasQualifierParameter({TypeFlagMarker.class})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Documented
public @interface TypeMarker {
}
