/*
 * Places one measured child at offset (0, 0); MeasureLayout uses it as its placement block.
 */
package app.account.ui

import androidx.compose.ui.layout.Placeable

internal class LayoutPlacer(
    private val placeable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(placementScope) { placeable.place(
            x = 0,
            y = 0,
        ) }
    }
}
