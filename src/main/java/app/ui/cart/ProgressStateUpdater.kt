/*
 * Keeps the shared search text in step with an entry's progress. At 1.0 the text is cleared, and
 * between 0.01 and 0.99 an empty text becomes productCode. Below 0.01 the text is cleared only if
 * it equals this entry's product code.
 */
package app.ui.cart

import androidx.compose.runtime.MutableState
import app.order.ui.OnlineOrderEntryUiModel

internal class ProgressStateUpdater(
    private val entry: OnlineOrderEntryUiModel,
    private val searchText: MutableState<String?>
) : (Float, String) -> Unit {

    override fun invoke(progress: Float, productCode: String) {
        when {
            progress == 1.0f -> {
                searchText.value = null
            }

            progress in 0.01f..0.99f && searchText.value == null -> {
                searchText.value = productCode
            }

            progress < 0.01f && searchText.value == entry.productCode -> {
                searchText.value = null
            }
        }
    }

}
