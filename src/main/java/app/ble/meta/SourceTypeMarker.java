/*
 * Source-only marker for type uses that is dropped at compile time, with a matching Kotlin source
 * retention and type target.
 */
package app.ble.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE_USE) // 自定义注解可应用到类型
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {kotlin.annotation.AnnotationTarget.TYPE})
public @interface SourceTypeMarker {
}
