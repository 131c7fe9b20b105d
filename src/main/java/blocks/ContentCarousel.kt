/*
 * Shows a content carousel's promo banners in a horizontal lazy row, with 8 dp between banners and
 * 16 dp side padding. promoBanner draws each banner with its position in the list.
 */
package blocks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import carousel.ContentCarouselComponent
import ui.gandalf.composable.promoBanner

/** The banners of a [ContentCarouselComponent] side by side; a tap opens the banner's link. */
@Composable
fun ContentCarousel(
    component: ContentCarouselComponent,
    isAnonymous: Boolean,
    onClickUrl: (String) -> Unit,
) {
    // A null banner list gives an empty row.
    val banners = component.gandalfBanners.orEmpty()
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
    ) {
        // The list index is passed as the banner's position, with an empty creative slot prefix.
        itemsIndexed(banners) { index, banner ->
            promoBanner(component = banner, adapterPosition = index, creativeSlotPrefix = "", onClick = onClickUrl)
        }
    }
}
