package qualifiers;

/**
 * The places of a type use that a qualifier annotation names.
 */
public enum BoundKind {
    EXCEPTION_PARAMETER,
    UPPER_BOUND
}
