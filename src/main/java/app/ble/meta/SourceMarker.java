/*
 * Source-only marker that the compiler discards; its empty Java target forbids it on Java
 * declarations, while its Kotlin target allows it on properties.
 */
package app.ble.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({})
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {kotlin.annotation.AnnotationTarget.PROPERTY})
public @interface SourceMarker {
}
