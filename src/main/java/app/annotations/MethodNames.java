package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import t5.p_2;
import t5.x_2;

/**
 * Reflection can read it at runtime. Repeated uses on one method are wrapped in
 * MethodNamesContainer.
 */
@p_2
@x_2(
        qualifier = Qualifier.class
)
@Repeatable(MethodNames.MethodNamesContainer.class)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MethodNames {
    String[] value();

    @p_2
    @x_2(
            qualifier = Qualifier.class
    )
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    public @interface MethodNamesContainer {
        MethodNames[] value();
    }
}
