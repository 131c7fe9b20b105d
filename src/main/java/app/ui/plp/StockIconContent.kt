/*
 * Shows the single or double list icon matching the header's visualization, tinted with the
 * palette icon colour.
 */
package app.ui.plp

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ui.theme.ColorPalette
import zj.ProductGridSpan

internal class StockIconContent(
    private val header: ProductListViewModel.ProductListHeaderUiState,
) {
    @Composable
    fun renderIcon() {
        // The when has no else branch, so each ProductGridSpan case needs its own drawable here.
        val iconRes = when (header.visualization) {
            ProductGridSpan.SINGLE -> R.drawable.ic_list_1
            ProductGridSpan.DOUBLE -> R.drawable.ic_list_2
        }
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = ColorPalette.iconColor()
        )
    }
}
