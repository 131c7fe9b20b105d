/*
 * Renders a load-more row inside a lazy list as a banner whose click invokes the supplied
 * callback.
 */
package app.ui.plp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.banner.MedicalBanner
import ui.theme.ColorPalette

internal class LoadMoreContent(
    private val onLoadMore: () -> Unit
) {
    @Composable
    fun LazyItemScope.renderLoadMore() {
        // The button background uses the same palette color as the banner background.
        MedicalBanner(
            backgroundColor = ColorPalette.bannerBackground(),
            buttonColor = ColorPalette.bannerBackground(),
            textColor = ColorPalette.bannerTitle(),
            buttonTextColor = ColorPalette.bannerText(),
            onClick = onLoadMore
        )
    }
}
