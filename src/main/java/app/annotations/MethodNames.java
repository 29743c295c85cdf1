/*
 * Declares a repeatable postcondition for methods and constructors: after a normal return, each
 * listed expression has the Qualifier type, whatever the method returns. Unlike Names, it is
 * inherited by overriding methods.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.annotations2.Qualifier;
import org.checkerframework.framework.qual.InheritedAnnotation;
import org.checkerframework.framework.qual.PostconditionAnnotation;

@InheritedAnnotation
@PostconditionAnnotation(
        qualifier = Qualifier.class
)
@Repeatable(MethodNames.MethodNamesContainer.class)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MethodNames {
    // These are the Java expressions the guarantee covers.
    String[] value();

    // Groups repeated MethodNames on one element and keeps the same postcondition
    // meta-annotations.
    @InheritedAnnotation
    @PostconditionAnnotation(
            qualifier = Qualifier.class
    )
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    public @interface MethodNamesContainer {
        MethodNames[] value();
    }
}
