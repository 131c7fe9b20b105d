/*
 * Derives the cart screen's flags from two nullable entry lists, where null and empty mean the
 * same thing; only online entries count toward marketplace, product lookup and quantity.
 */
package app.order.ui

import com.gartetra.asw.consumer2.network.model.cart.Cart

/** The cart screen's view of a cart: the online entries and the offline shopping-list notes. */
data class CartUiModel(
    val cart: Cart? = null,
    val onlineEntries: List<OnlineOrderEntryUiModel>? = null,
    val offlineEntries: List<OfflineEntryUiModel>? = null
) {
    val hasOnlineEntries: Boolean get() = !onlineEntries.isNullOrEmpty()

    /**
     * True only when both lists hold at least one entry.
     */
    val hasMixedEntries: Boolean get() = hasOnlineEntries && hasOfflineEntries()

    val hasMarketplace: Boolean get() = onlineEntries.orEmpty().any { it.marketplace }

    val hasItemEntries: Boolean get() = hasOnlineEntries || hasOfflineEntries()

    val isThereSelected: Boolean
        get() = onlineEntries.orEmpty().any { it.isSelected } || offlineEntries.orEmpty().any { it.isSelected }

    val canDeleteSelectedItems: Boolean get() = isThereSelected

    fun hasOfflineEntries(): Boolean = !offlineEntries.isNullOrEmpty()

    fun isEmpty(): Boolean = !hasItemEntries

    fun containsProduct(productCode: String): Boolean = onlineEntries.orEmpty().any { it.productCode == productCode }

    /**
     * Offline notes are not counted: online quantities of 3 and 1 plus two notes give 4.
     */
    fun totalQuantity(): Int = onlineEntries.orEmpty().sumOf { it.quantity }

    /**
     * Null when no cart is held.
     */
    fun cartId(): String? = cart?.code
}
