/*
 * Builds a cart UI model from a network cart. An entry is marked selected when its product code
 * appears among the given online codes.
 */
package app.order.ui

import app.ext.productCode
import com.gartetra.asw.consumer2.network.model.cart.Cart

fun Cart.buildOfflineCart(
    offlineEntries: List<OfflineEntryUiModel>? = null,
    onlineEntries: List<String>? = null,
    isMiniCart: Boolean = false,
): CartUiModel {
    var orderEntryUiModels = entries?.map { entry ->
        entry.toOrderEntryUiModel()
    }

    // An entry with no product, or a null onlineEntries list, is never selected.
    orderEntryUiModels = orderEntryUiModels?.map { item ->
        val isItemSelected = onlineEntries?.any { it == item.orderEntry?.product?.productCode() } ?: false
        item.copy(isSelected = isItemSelected)
    }

    // The mini cart only shows entries that carry missed offer messages
    if (isMiniCart) {
        orderEntryUiModels?.let {
            orderEntryUiModels = orderEntryUiModels?.filter {
                it.orderEntry?.missedOfferMessages?.isNotEmpty() == true
            }
        }
    }

    // Offline entries pass through unchanged. A null entries list gives null online entries.
    return CartUiModel(
        cart = this,
        onlineEntries = orderEntryUiModels,
        offlineEntries = offlineEntries
    )
}
