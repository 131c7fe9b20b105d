/*
 * Draws one cart product card as the content function of a lazy list item, with invoke forwarding
 * the scope, composer and change flags to renderCartItem. The card shows the product given at
 * construction, but its info callback reads the super deal details from the shared CartUiState
 * only when the callback runs.
 */
package app.ui.cart

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartetra.asw.consumer2.network.model.product.Product

internal class CartItemRenderer(
    private val product: Product,
    private val onProductInfo: (String, String) -> Unit,
    private val state: CartUiState,
) : (LazyItemScope, Composer, Int) -> Unit {
    fun renderCartItem(item: LazyItemScope, composer: Composer, changed: Int) {
        // Skips the item when nothing it depends on has changed
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1256105358, changed, -1, "nl.brisavio.customer.app.ui.cart.CartListComposable.<anonymous>.<anonymous>.<anonymous> (CartListComposable.kt:313)")
            }
            // Padding is set on start, top and end only. The info lambda passes the super deal
            // product and quantity, and each becomes an empty string when any link in its chain is
            // null.
            CartItemCard(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp).fillMaxWidth(),
                product = product,
                onProductInfo = { onProductInfo(state.superDealProduct?.details?.product.orEmpty(), state.superDealProduct?.details?.quantity.orEmpty()) },
                composer = composer,
                cartItemComposer = 64,
                rep = 0,
            )
            // Uses the same check as the start call so that trace start and end stay paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        renderCartItem(p1, p2, p3)
    }
}
