/*
 * Marks type uses and stays in class files, but cannot be seen through reflection; the Kotlin
 * annotations state the same binary retention and type target.
 */
package app.ble.meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE_USE) // 自定义注解可应用到类型
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {kotlin.annotation.AnnotationTarget.TYPE})
public @interface TypeUseMarker {
}
