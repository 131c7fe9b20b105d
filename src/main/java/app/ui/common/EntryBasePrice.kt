/*
 * Lays out a discounted price row from two standardPrice calls placed 8 dp apart.
 */
package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A discounted entry price: the price (with its label) next to the crossed-out base price. */
@Composable
fun entryBasePrice(
    modifier: Modifier = Modifier,
    priceText: String,
    labelText: String?,
    formattedBasePrice: String,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The current price is drawn as a discount, with its optional label.
        standardPrice(priceText = priceText, label = labelText, isDiscount = true)
        // An empty base price leaves only the current price; the base price is drawn without its
        // currency.
        if (formattedBasePrice.isNotEmpty()) standardPrice(priceText = formattedBasePrice, isOldPrice = true, showCurrency = false)
    }
}
