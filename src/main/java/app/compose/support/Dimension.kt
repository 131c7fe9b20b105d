package app.compose.support

import b2.v_2

/**
 * Base for a size constraint that carries a minimum value of type v_2.
 */
sealed class Dimension(open val min: v_2) {
    /**
     * A width constraint; its minimum is the one passed to the base.
     */
    data class Width(override val min: v_2) : Dimension(min)
}
