package app.ble.meta

/**
 * 可重复的源码级标记注解
 * 用于类和属性
 */
@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class ProtocolTag
