/*
 * Lays out a single child measured against a max width widened by twice 8 dp in pixels, sizing the
 * layout to that child and delegating placement to LayoutPlacer.
 */
package app.account.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

private data object MeasureLayout : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // Widens the maximum width by 8 dp on each side.
        val placeable =
            measurable.measure(
                constraints.copy(
                    maxWidth = constraints.maxWidth + with(scope) { Dp(8f).roundToPx() } * 2,
                ),
            )

        // With 8 dp rounding to 24 px at density 3, a 1080 px maxWidth becomes 1128 px, which the
        // reported width may reach.
        return scope.layout(
            width = placeable.width,
            height = placeable.height,
            placementBlock = LayoutPlacer(placeable),
        )
    }
}
