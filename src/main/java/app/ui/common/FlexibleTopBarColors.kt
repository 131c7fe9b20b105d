package app.ui.common

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/**
 * Represents the container colors used in a top app bar in different states.
 *
 */
class FlexibleTopBarColors(
    private val containerColor: Color,
    private val scrolledContainerColor: Color
) {

    /**
     * Represents the container color for this top app bar, depending on [colorTransitionFraction].
     *
     * @param colorTransitionFraction fraction of the transition between
     * [containerColor] and [scrolledContainerColor]
     */
    @Composable
    fun containerColor(colorTransitionFraction: Float): Color {
        // Eased interpolation: at fraction 0 the result is containerColor and at 1 it is
        // scrolledContainerColor; intermediate values move slowly at first and faster toward the
        // end.
        return lerp(
            containerColor,
            scrolledContainerColor,
            FastOutLinearInEasing.transform(colorTransitionFraction)
        )
    }

    /**
     * Equality depends only on the two colors, so instances built from the same pair compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlexibleTopBarColors) return false

        if (containerColor != other.containerColor) return false
        if (scrolledContainerColor != other.scrolledContainerColor) return false
        return true
    }

    /**
     * Uses the same two fields as equals, combined with the usual 31 multiplier, so equal
     * instances always hash equally.
     */
    override fun hashCode(): Int {
        var result = containerColor.hashCode()
        result = 31 * result + scrolledContainerColor.hashCode()
        return result
    }
}
