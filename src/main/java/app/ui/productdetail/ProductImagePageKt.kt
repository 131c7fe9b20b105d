/*
 * Draws one image page by loading page.image asynchronously into a full-width image 240 dp tall,
 * inside a box the caller can size and place.
 */
package app.ui.productdetail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.common.asyncImage

@Composable
fun ProductImagePage(
    modifier: Modifier = Modifier,
    page: ProductImagePage
) {
    // The caller's modifier applies to the outer box only; the image keeps its own fixed size, and
    // TopStart only matters when the box is larger than the image.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // ContentScale.Fit is passed so the whole image is scaled to fit inside the fixed 240 dp
        // height rather than cropped.
        asyncImage(
            model = page.image,
            modifier = Modifier.fillMaxWidth().height(240.dp),
            contentScale = ContentScale.Fit,
            contentDescription = null
        )
    }
}
