/*
 * Builds the swipeable image pager of the product page. Image urls become numbered pages, and a
 * horizontal pager shows them only when at least one page exists. The promotion label is drawn
 * over the top start corner either way. The pages are rebuilt from the list on every composition,
 * and a tap passes the tapped page to onImageClick.
 */
package app.ui.productdetail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.common.PromoLabel
import com.gartetra.asw.consumer2.network.model.ImageResource
import com.gartetra.asw.consumer2.network.model.product.TopPromotion
import ui.theme.ColorPalette

/**
 * Swipeable product images; a tap reports the tapped page. The name of the page's top promotion
 * (or else the product's own) is shown over the images.
 */
@Composable
fun ProductGallery(
    galleryImages: List<ImageResource>?,
    topPromotion: TopPromotion?,
    promotion: TopPromotion?,
    onImageClick: (ProductImagePage) -> Unit,
) {
    // Images without a url are dropped and repeated urls are kept once before numbering, so
    // indexes run from 0 with no gaps; e.g. the urls a, null, a, b give the pages (0, a) and (1,
    // b).
    val pages = galleryImages.orEmpty().mapNotNull { it.url }.distinct().mapIndexed { index, url -> ProductImagePage(index, url) }
    Box(Modifier.fillMaxWidth()) {
        if (pages.isNotEmpty()) {
            // The pager reads its page count from pages.size. It is only created for a non-empty
            // list, so an empty gallery shows just the label.
            val pagerState = rememberPagerState { pages.size }
            HorizontalPager(pagerState, Modifier.fillMaxWidth()) { index ->
                ProductImagePage(Modifier.fillMaxWidth().clickable { onImageClick(pages[index]) }, pages[index])
            }
        }
        (topPromotion ?: promotion)?.name?.let { name ->
            Box(Modifier.align(Alignment.TopStart).padding(16.dp)) {
                // The label is composed after the pager in the same Box, so it stacks on top of
                // the images.
                PromoLabel(name, ColorPalette.onPrimary, ColorPalette.primary, ColorPalette.primary)
            }
        }
    }
}
