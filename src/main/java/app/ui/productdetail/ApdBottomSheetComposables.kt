package app.ui.productdetail

import androidx.compose.runtime.Composable

/**
 * Composable content used by the APD bottom sheet; renders nothing.
 */
object ApdBottomSheetComposables {
    /**
     * Renders nothing, so showing this content leaves the sheet empty.
     */
    val apdBottomSheetLambda = @Composable {
    }
}
