/*
 * Places one measured child at offset (0, 0); BannerMeasure hands it over as its placement block.
 */
package app.account.ui

import androidx.compose.ui.layout.Placeable

internal class BannerPlacer(
    private val placeable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(placementScope) { placeable.place(
            x = 0,
            y = 0,
        ) }
    }
}
