package app.ui.cart

import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel

/**
 * Drives the shared search text from a progress value and a product code.
 */
internal class ProductCodeUpdater(private val entry: OnlineOrderEntryUiModel, private val searchText: MutableState<String?>) : (Float, String) -> Unit {
    // Keeps the product code while the progress is partial and clears it when done or reset
    fun updateProductCode(confidence: Float, productCode: String) {
        // Only the first matching branch runs. A value that matches none, such as 0.995f or NaN,
        // leaves the search text unchanged.
        when {
            confidence == 1.0f -> setSearchText(searchText, null)
            // Sets the code only when the text is empty, so an existing query is never
            // overwritten.
            confidence in 0.01f..0.99f -> if (getSearchText(searchText) == null) setSearchText(searchText, productCode)
            // Clears the text only if it still holds this entry's code, which leaves text entered
            // for other entries alone.
            confidence < 0.01f -> if (getSearchText(searchText) == entry.productCode) setSearchText(searchText, null)
        }
    }

    override fun invoke(confidence: Float, productCode: String) {
        updateProductCode(confidence, productCode)
    }
}
