package app.account.ui

import E1.c0_2

/**
 * Places the measured child at the layout origin without any offset.
 */
internal class LayoutPlacer(
    private val placeable: c0_2,
) : (c0_2.a_2) -> Unit {
    override fun invoke(placementScope: c0_2.a_2) {
        // Because x is 0, the extra measured width spills only past the right edge.
        placementScope.i(
            placeable = placeable,
            x = 0,
            y = 0,
        )
    }
}
