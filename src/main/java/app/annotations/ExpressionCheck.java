/*
 * Declares a repeatable conditional postcondition for methods and constructors: when the method
 * returns the given boolean, each listed expression has the Qualifier type. Overriding methods
 * inherit it.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.annotations2.Qualifier;
import org.checkerframework.framework.qual.ConditionalPostconditionAnnotation;
import org.checkerframework.framework.qual.InheritedAnnotation;

@InheritedAnnotation
@ConditionalPostconditionAnnotation(
        qualifier = Qualifier.class
)
@Repeatable(ExpressionCheck.ExpressionCheckContainer.class)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ExpressionCheck {
    String[] expression();

    // This is the return value that triggers the guarantee; when the method returns the other
    // value, nothing is promised.
    boolean result();

    // Holds several ExpressionCheck uses on one method or constructor and carries the same
    // postcondition meta-annotations.
    @InheritedAnnotation
    @ConditionalPostconditionAnnotation(
            qualifier = Qualifier.class
    )
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    public @interface ExpressionCheckContainer {
        ExpressionCheck[] value();
    }
}
