/*
 * Marks classes, interfaces and enums; the mark stays in class files but cannot be read by
 * reflection, and the Kotlin annotations give the matching binary retention and class target.
 */
package app.ble.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE) // 自定义注解可应用到类、接口、或枚举
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {kotlin.annotation.AnnotationTarget.CLASS})
public @interface ClassMarker {
}
