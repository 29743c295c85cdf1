/*
 * Delegates to TypeUseAnnotation; lacking @Retention, it has class retention and cannot be seen by
 * runtime reflection.
 */
package type.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import qualifier.AnnotationDelegate;

@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@AnnotationDelegate(TypeUseAnnotation.class)
public @interface TypeUseDelegateAnnotation {
}
