package app.account.ui

import E1.c0_2

/**
 * Places the banner at the origin; any widened width extends past the right edge.
 */
internal class BannerPlacer(
    private val placeable: c0_2,
) : (c0_2.a_2) -> Unit {
    override fun invoke(placementScope: c0_2.a_2) {
        placementScope.i(
            placeable = placeable,
            x = 0,
            y = 0,
        )
    }
}
