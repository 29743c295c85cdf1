/*
 * Runtime-visible marker for type uses and type parameters, tagged with TypeMarker and an empty
 * RepeatableAnnotation list.
 */
package type.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifier.RepeatableAnnotation;
import qualifier.TypeMarker;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@RepeatableAnnotation({})
@TypeMarker
public @interface TypeUseAnnotation {
	// Defaults to an empty array, so the annotation can be written without arguments.
	String[] value() default {};
}
