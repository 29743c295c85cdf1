/*
 * Declares a runtime-visible annotation for methods and constructors that has no elements, plus a
 * nested Effect enum with two constants.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface ContractHint {

    enum Effect {
        SIDE_EFFECT_FREE,
        DETERMINISTIC,
        ;
    }
}
