/*
 * Small composables and colours shared by the capture kit: remote images, the parts of
 * QuantityRow's label, a card for an alternative GardetorItem and a divider. Each forwards to
 * another composable, fixing some of its arguments.
 */
package app.compose.capture

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.gartetra.gardetor.network.model.GardetorItem
import ui.theme.ColorPalette

/** A remote image that fades in; while [isLoading] the placeholder shows instead. */
@Composable
fun remoteImageWithDefaults(modifier: Modifier = Modifier, isLoading: Boolean = false, url: String) {
    // isLoading is passed on as showPlaceholder.
    LoadUrlWithFade(modifier = modifier, showPlaceholder = isLoading, url = url)
}

object CaptureUtils {
    @Composable
    fun remoteImageWithDefaults(modifier: Modifier = Modifier, url: String) {
        // Fully qualified so it calls the top-level function rather than itself. isLoading is not
        // passed, so its false default applies.
        app.compose.capture.remoteImageWithDefaults(modifier = modifier, url = url)
    }
}

/** QuantityRow without a label: the amount placeholder chip. */
@Composable
internal fun EmptyQuantityLabel(modifier: Modifier) {
    previewCurrencyAmount(modifier)
}

/** The coloured band behind QuantityRow's label. */
@Composable
internal fun LabelHighlight(modifier: Modifier) {
    // The Box has no content, so the band's size comes entirely from modifier.
    Box(modifier.background(MaterialTheme.colorScheme.secondary))
}

/** QuantityRow's label: the amount in bold. */
@Composable
internal fun QuantityLabelText(modifier: Modifier, label: String, fontSize: TextUnit) {
    // bold is always true here; callers only choose the size and text.
    CurrencyAmount(modifier = modifier, label = label, fontSize = fontSize, bold = true)
}

/** Loading and failure tints of LoadUrl. */
internal val Color.Companion.NeuralBlack: Color get() = ColorPalette.textPrimary
/**
 * Both are getters that read ColorPalette on each access rather than storing a colour.
 */
internal val Color.Companion.PinkBlush: Color get() = ColorPalette.clubSheetBackground

/** An item offered as an alternative: ProductItem, whose button picks it. */
@Composable
fun GardetorItemCard(item: GardetorItem, modifier: Modifier = Modifier, onClick: () -> Unit) {
    ProductItem(gardetorItem = item, onItemClicked = { onClick() }, modifier = modifier)
}

/** The rule between the rows of a bundle. */
@Composable
fun ItemDivider(modifier: Modifier = Modifier) {
    // The 16dp padding is added after the caller's modifier, on both horizontal sides.
    HorizontalDivider(modifier.padding(horizontal = 16.dp))
}
