/*
 * Declares a runtime-visible method annotation carrying one string, which defaults to "this" and
 * may be placed several times on the same method.
 */
package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import qualifiers.MethodMarker;
import qualifiers.DefaultValue;

@MethodMarker
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(Bind.Binds.class)
public @interface Bind {
    @DefaultValue String value() default "this";

    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @MethodMarker
    @interface Binds {
        /**
         * Holds the repeated Bind annotations when a method carries more than one.
         */
        Bind[] value();
    }
}
