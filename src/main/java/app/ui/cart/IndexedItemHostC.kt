/*
 * Renders one offline cart entry at a list index by building OfflineCartItem, with the remove,
 * quantity and swipe callbacks passed through untouched.
 */
package app.ui.cart

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.order.ui.OfflineEntryUiModel

class IndexedItemHostC(
    private val items: List<Any>,
    private val cartUiState: CartUiState,
    private val fulfillmentType: FulfillmentType,
    private val onRemove: (OfflineEntryUiModel) -> Unit,
    private val onQuantityChange: (OfflineEntryUiModel, Int) -> Unit,
    private val onSwipe: (OfflineEntryUiModel) -> Unit
) {
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        val entry = items[index] as OfflineEntryUiModel
        // Index, entry id and cart id are joined as text for the key, so 4, "b2" and "c3" give
        // "4b2c3"; a null cartState contributes "null".
        OfflineCartItem(
            key = "$index${entry.id}${cartUiState.cartState?.cartId()}",
            item = entry,
            fulfillmentType = fulfillmentType,
            onRemove = onRemove,
            onQuantityChange = onQuantityChange,
            onSwipe = onSwipe
        )
    }
}
