/*
 * Shows a product's gallery in a modal bottom sheet, with a large zoomable pager above a strip of
 * fixed-width thumbnails. The outer composable picks the image URLs and makes the sheet's
 * visibility depend on whether a start page is given. The content composable keeps two pager
 * states over the same list. Swiping the main pager moves the thumbnail strip after a short delay,
 * and tapping a thumbnail animates the main pager, which then realigns the strip through the same
 * effect.
 */
package app.ui.productdetail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.popup.noRippleClickable
import app.ui.common.AppBottomSheet
import app.ui.common.asyncImage
import net.engawapg.lib.zoomable.rememberZoomState
import com.gartetra.asw.consumer2.network.model.ImageFormat
import com.gartetra.asw.consumer2.network.model.product.Product
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.engawapg.lib.zoomable.zoomable

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun bottomSheetGalleryImage(initialPage: Int?, product: Product? = null, onClose: () -> Unit) {
    // With no product nothing is emitted, so no sheet appears even when a start page is set.
    if (product == null) {
        return
    }

    // Prefer zoom-format images, fall back to product-format images
    val images =
        remember(product.galleryImages) {
            // If every zoom entry has a null URL, the zoom list maps to empty, ifEmpty turns it
            // into null and the product-format list is tried instead; a null gallery yields an
            // empty list. The result is recomputed only when the gallery list changes.
            product.galleryImages
                ?.filter { it.format == ImageFormat.ZOOM }
                ?.mapNotNull { it.url }
                ?.ifEmpty { null }
                ?: product.galleryImages
                    ?.filter { it.format == ImageFormat.PRODUCT }
                    ?.mapNotNull { it.url }
                    ?.ifEmpty { null }
                ?: emptyList()
        }

    // The sheet is shown exactly while initialPage is non-null, so the caller hides it by clearing
    // that value through onClose.
    AppBottomSheet(
        title = stringResource(R.string.view_product_gallery),
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        isVisible = initialPage != null,
        onClose = onClose,
        content = {
            bottomSheetGalleryImageContent(
                initialPage = initialPage,
                images = images,
            )
        },
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun bottomSheetGalleryImageContent(initialPage: Int? = 0, images: List<String>) {
    // A null start page falls back to 0, and both pagers read the list size lazily, so an empty
    // list gives zero pages.
    val mainPagerState = rememberPagerState(initialPage ?: 0, pageCount = { images.size })
    val thumbnailPagerState = rememberPagerState(initialPage ?: 0, pageCount = { images.size })
    val scope = rememberCoroutineScope()
    // Re-runs on each main page change and, after 50 ms, animates the thumbnail strip to the same
    // index.
    LaunchedEffect(mainPagerState.currentPage) {
        scope.launch {
            delay(50)
            thumbnailPagerState.animateScrollToPage(mainPagerState.currentPage)
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Divider(
            modifier =
            Modifier
                .alpha(0.5f),
        )

        Text(
            text = stringResource(R.string.pinch_to_zoom),
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // Takes the remaining column height through weight, and each page holds its own zoom
        // state.
        HorizontalPager(
            state = mainPagerState,
            modifier =
            Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            asyncImage(
                images[it],
                modifier =
                Modifier
                    .fillMaxSize()
                    .zoomable(rememberZoomState()),
            )
        }
        HorizontalPager(
            state = thumbnailPagerState,
            modifier =
            Modifier
                .fillMaxWidth(),
            contentPadding = PaddingValues(vertical = 16.dp, horizontal = 32.dp),
            pageSize = PageSize.Fixed(100.dp),
            pageSpacing = 16.dp,
        ) {
            // Only the thumbnail matching the main pager's current page gets a fully opaque
            // border; the others use 30% black.
            val alpha = if (it == mainPagerState.currentPage) 1F else 0.3F
            asyncImage(
                images[it],
                modifier =
                Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .noRippleClickable {
                        // Scrolling the main pager changes currentPage, which fires the effect
                        // above and aligns the thumbnail strip.
                        scope.launch { mainPagerState.animateScrollToPage(it) }
                    }
                    .size(100.dp)
                    .border(1.dp, Color.Black.copy(alpha = alpha), RoundedCornerShape(8.dp)),
            )
        }
        // Keeps the thumbnails clear of the system navigation bar.
        Spacer(Modifier.navigationBarsPadding())
    }
}
