package app.compose.support

import androidx.compose.ui.unit.TextUnit

/**
 * Base for a size constraint that carries a minimum value of type TextUnit.
 */
sealed class Dimension(open val min: TextUnit) {
    /**
     * A width constraint; its minimum is the one passed to the base.
     */
    data class Width(override val min: TextUnit) : Dimension(min)
}
