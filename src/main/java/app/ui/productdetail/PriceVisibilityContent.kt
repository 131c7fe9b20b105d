/*
 * Animated-visibility body that draws the supplied content only when the product has a price and
 * is not out of stock. It gives that content a background and 16 dp padding on every side.
 */
package app.ui.productdetail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import ui.theme.ColorPalette

/**
 * Shows the given content on a padded background when the product has a price and is not out of stock.
 */
internal class PriceVisibilityContent(
    private val uiState: ProductDetailUiState,
    private val content: Function3<Modifier, androidx.compose.runtime.Composer, Int, Unit>,
) : Lambda<Unit>(3), Function3<AnimatedVisibilityScope, androidx.compose.runtime.Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        val product = uiState.productUiState?.product
        // If productUiState is null, then product and price are null too, so the && stops before
        // the !! is reached.
        val priceVisible = (product?.price != null) && !uiState.productUiState?.isOutOfStock!!
        if (priceVisible) {
            val box = Modifier.background(ColorPalette.background())
            val padding = Modifier.padding(horizontal = 16.dp, vertical = 16.dp)
            // Background comes before padding in the chain, so the background fills the whole
            // padded area.
            content.invoke(box.then(padding), composer, 48)
        }
    }
}
