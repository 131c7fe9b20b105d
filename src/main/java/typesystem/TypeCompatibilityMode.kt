package typesystem

/**
 * Compatibility modes for type checking.
 */
public enum class TypeCompatibilityMode {
    /**
     * getCaptureStatus returns this enum and withCompatibilityMode takes it.
     */
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION
}
