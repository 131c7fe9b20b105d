/*
 * Measures one child with its maximum width raised by 8 dp on each side, then reports the child's
 * measured size and places it at the origin through BannerPlacer.
 */
package app.account.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

private data object BannerMeasure : (MeasureScope, Measurable, Constraints) -> MeasureResult {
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

        // At density 2, 8 dp rounds to 16 px, so a 360 px maxWidth becomes 392 px and the reported
        // width may reach 392.
        return scope.layout(
            width = placeable.width,
            height = placeable.height,
            placementBlock = BannerPlacer(placeable),
        )
    }
}
