/*
 * Adjusts the shared search text from a confidence value and a scanned value, on behalf of one
 * online order entry.
 */
package app.ui.cart

import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel

internal class ProductCodeUpdaterAlt(private val entry: OnlineOrderEntryUiModel, private val searchText: MutableState<String?>) : (Float, String) -> Unit {
    // Keeps the product code while the progress is partial and clears it when done or reset
    fun syncProductCode(confidence: Float, scannedValue: String) {
        when {
            // Full confidence clears the text whatever it holds.
            confidence == 1.0f -> setSearchText(searchText, null)
            // E.g. at 0.5 a null search text becomes the scanned value, while an existing text is
            // kept.
            confidence in 0.01f..0.99f -> if (getSearchText(searchText) == null) setSearchText(searchText, scannedValue)
            // Clears only when getSearchText returns this entry's product code, so text set for
            // another code stays.
            confidence < 0.01f -> if (getSearchText(searchText) == entry.productCode) setSearchText(searchText, null)
        }
    }

    override fun invoke(confidence: Float, scannedValue: String) {
        syncProductCode(confidence, scannedValue)
    }
}
