package qualifier;

/**
 * The places of a type use that a qualifier annotation names.
 */
public enum BoundKind {
    EXPLICIT_LOWER_BOUND,
    EXPLICIT_UPPER_BOUND
}
