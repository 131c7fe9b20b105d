/*
 * Logs a ProductViewTypeItem analytics event through FirebaseTracker and then passes the product
 * to onSelected. In that event, this listener's itemListId is sent as zeroIndex and the cart
 * destination is sent as itemListId.
 */
package app.ui.cart

import app.analytics.FirebaseTracker
import app.navigation.Destination
import app.product.item.ProductViewTypeItem
import com.gartetra.asw.consumer2.network.model.product.Product

private class ProductSelectionListener(
    private val itemListId: Int,
    private val onSelected: (product: Product) -> Unit
) : (Product) -> Unit {
    override fun invoke(product: Product) {
        FirebaseTracker.logEvent(
            ProductViewTypeItem(
                product = product,
                zeroIndex = itemListId,
                itemListId = Destination.CartDestination,
            )
        )
        onSelected(product)
    }
}
