/*
 * Declares a precondition for methods and constructors: before the call, callers must ensure that
 * each listed expression has the Qualifier type. Unlike MethodNames, it is neither repeatable nor
 * marked as inherited.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.annotations2.Qualifier;
import org.checkerframework.framework.qual.PreconditionAnnotation;

@PreconditionAnnotation(
        qualifier = Qualifier.class
)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Names {
    String[] value();
}
