/*
 * Renders the review summary of the product page entirely from its parameters, with no state of
 * its own. It shows a tappable average with its count, an optional recommendation line, a
 * five-to-one star histogram scaled to its largest bar, and the optional sub-scores. A retry
 * button appears when the histogram is missing, and a full-width button always leads to all
 * reviews.
 */
package app.ui.productdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.compose.support.clickAction
import app.ui.common.KVButtonSecondary
import app.ui.common.RatingBar
import java.util.Locale
import ui.theme.ColorPalette

/**
 * The reviews section of the product page, as ProductDetailItemLambda places it: the average
 * rating [bundleCount] of [index] reviews (a tap on it: [onAction]), the [viewIndex] percent of
 * reviewers that recommend the product, one bar per star count of the histogram [ids] (1 to 5
 * stars; the bars take [width] of the row), the price/quality [paddingMax] and ease-of-use
 * [paddingMin] scores when known, and "See all reviews" ([onSelect]). Without the histogram the
 * summary only partly loaded: "Try again" ([onClick]).
 */
@Composable
internal fun VariantItems(
    bundleCount: Double,
    index: Int,
    viewIndex: Int,
    ids: List<Int>,
    width: Float,
    fontStyle: TextStyle,
    paddingMax: Float?,
    paddingMin: Float?,
    onAction: () -> Unit,
    onSelect: () -> Unit,
    onClick: () -> Unit,
) {
    // Secondary lines use 80 percent of the given font size, e.g. 20 sp becomes 16 sp.
    val smallStyle = fontStyle.copy(fontSize = fontStyle.fontSize * 0.8f)
    Column(Modifier.fillMaxWidth().padding(top = 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.reviews_title), style = fontStyle)
        Row(Modifier.clickAction(onAction), verticalAlignment = Alignment.CenterVertically) {
            // Locale.ROOT fixes the decimal point, and the format rounds half up, so 4.25 shows as
            // "4.3" on every device instead of "4,3" in some locales.
            Text(String.format(Locale.ROOT, "%.1f", bundleCount), style = fontStyle, modifier = Modifier.padding(end = 8.dp))
            RatingBar(rating = bundleCount)
            Text(" ($index)", style = smallStyle)
        }
        // Zero hides the line, so a missing percentage and 0 percent look the same.
        if (viewIndex > 0) Text(stringResource(R.string.pdp_reviews_recommendation, viewIndex), style = smallStyle)
        // The largest star count, but at least 1, is the full bar length. With this floor, an
        // empty list or all zero counts never divides by zero below.
        val most = ids.maxOrNull()?.coerceAtLeast(1) ?: 1
        for (stars in 5 downTo 1) {
            // ids is indexed by stars - 1, so index 0 is one star. A list shorter than five skips
            // the missing rows instead of drawing them as 0.
            val count = ids.getOrNull(stars - 1) ?: continue
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("$stars", style = smallStyle, modifier = Modifier.width(16.dp))
                // The grey track fills the width fraction it is given, and the coloured bar inside
                // it fills count / most of the track.
                Box(Modifier.fillMaxWidth(width).height(8.dp).clip(RoundedCornerShape(4.dp)).background(ColorPalette.surface2)) {
                    // E.g. counts [2, 0, 1, 3, 10] give the 5-star bar 1.0 of the track and the
                    // 4-star bar 3 / 10 = 0.3.
                    Box(Modifier.fillMaxWidth(count.toFloat() / most).fillMaxHeight().background(ColorPalette.primary))
                }
                Text("$count", style = smallStyle)
            }
        }
        paddingMax?.let { Text(stringResource(R.string.pdp_reviews_price_ratio, it), style = smallStyle) }
        paddingMin?.let { Text(stringResource(R.string.pdp_reviews_ease_of_use, it), style = smallStyle) }
        // An empty histogram is read as a partly failed load, so the retry button shows next to
        // whatever else did load.
        if (ids.isEmpty()) TextButton(onClick = onClick) { Text(stringResource(R.string.loading_error_retry)) }
        KVButtonSecondary(text = stringResource(R.string.pdp_reviews_see_all), modifier = Modifier.fillMaxWidth(), onClick = onSelect)
    }
}
