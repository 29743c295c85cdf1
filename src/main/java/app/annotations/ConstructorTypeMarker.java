/*
 * Declares a Checker Framework qualifier that is a subtype of both Labels and Index, with
 * TypeBounds below it; constructor results and string and primitive literals get it by default.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.LiteralKind;
import org.checkerframework.framework.qual.QualifierForLiterals;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * It may be written only on explicit lower or upper bounds of type variables and wildcards.
 */
@TargetLocations({TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@QualifierForLiterals({LiteralKind.STRING, LiteralKind.PRIMITIVE})
@SubtypeOf({Labels.class, Index.class})
@DefaultFor(TypeUseLocation.CONSTRUCTOR_RESULT)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ConstructorTypeMarker {
}
