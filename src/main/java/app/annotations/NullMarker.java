/*
 * Declares a one-qualifier Checker Framework hierarchy: NullMarker is both its top and its
 * default, so every type in that hierarchy carries it.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;
import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.LiteralKind;
import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * The null literal and the lower bound of Void get it; the empty Target keeps it out of source
 * code, and InvisibleQualifier hides it from printed types.
 */
@QualifierForLiterals(
        LiteralKind.NULL
)
@DefaultFor(
        types = {Void.class},
        value = {TypeUseLocation.LOWER_BOUND}
)
@DefaultQualifierInHierarchy
@InvisibleQualifier
@SubtypeOf({})
@Target({})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NullMarker {
}
