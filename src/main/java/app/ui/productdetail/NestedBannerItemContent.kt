/*
 * Draws one nested banner of a lazy list as a cropped 64 dp image loaded from the banner's media
 * URL, and reports the banner's link when it is tapped.
 */
package app.ui.productdetail

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.support.clickableItem as withClickAction
import app.ui.common.asyncImage
import com.gartetra.aswgandalf.model.GandalfNestedBannerComponent
import androidx.compose.ui.layout.ContentScale

class NestedBannerItemContent(
    private val banners: List<GandalfNestedBannerComponent>,
    private val onBannerUrl: (String) -> Unit,
) {
    @Composable
    fun LazyItemScope.RenderItem(idx: Int) {
        // idx must lie within banners, or the list access throws.
        val banner = banners[idx]
        asyncImage(
            banner.media?.url,
            Modifier.size(64.dp).withClickAction {
                // A null link is passed on as an empty string.
                onBannerUrl(banner.urlLink.orEmpty())
            },
            contentScale = ContentScale.Crop,
        )
    }
}
