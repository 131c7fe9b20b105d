/*
 * Projection variance whose toString prints the keyword stored for each constant, for example IN
 * as in.
 */
package typesystem

/**
 * Variance of type projections.
 */
public enum class TypeVariance(private val presentation: String) {
    IN("in"),
    OUT("out"),
    INV("");

    override fun toString(): String = presentation
}
