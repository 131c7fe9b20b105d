package app.ui.orders

import errors.throwableToUiError
import marketplace.toSellerInfoUiModel
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.network.controller.CartController
import com.gartetra.asw.consumer2.network.network.controller.ContactController
import com.gartetra.asw.consumer2.network.network.controller.OrderController
import com.gartetra.asw.consumer2.network.network.controller.ProductController
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.core.KVApp

/**
 * Each emitted User replaces state.user through an atomic update, so other fields set concurrently
 * are kept.
 */
private class UserStateCollector(
    private val viewModel: OrderDetailsViewModel,
) : FlowCollector<User> {
    override suspend fun emit(value: User) {
        collectUser(user = value)
    }
    private fun collectUser(user: User) {
        viewModel._state.update { state ->
            state.copy(
                user = user,
            )
        }
    }
}
/**
 * Each invoke reads KVApp.apis again rather than caching the controller.
 */
private object CartControllerSupplier : () -> CartController {
    override fun invoke(): CartController = KVApp.apis.cartController
}
private object ContactControllerSupplier : () -> ContactController {
    override fun invoke(): ContactController = KVApp.apis.contactController
}
private object OrderControllerSupplier : () -> OrderController {
    override fun invoke(): OrderController = KVApp.apis.orderController
}
private object ProductControllerSupplier : () -> ProductController {
    override fun invoke(): ProductController = KVApp.apis.productController
}
/**
 * A null shopId returns before any request, leaving sellerInfo and error unchanged. The controller
 * is read from KVApp.apis first, so that lookup happens even then.
 */
private suspend fun getMarketplaceSellerInfo(viewModel: OrderDetailsViewModel, shopId: String?) {
    val controller = KVApp.apis.marketplaceController
    shopId ?: return
    val apiResponse = controller.getShopDetail(shopId)
    // On success, a null body sets sellerInfo to null. On failure only error changes and
    // sellerInfo keeps its earlier value.
    if (apiResponse.isSuccessful()) {
        val sellerInfo = apiResponse.body?.toSellerInfoUiModel()
        viewModel._state.update { state ->
            state.copy(
                sellerInfo = sellerInfo,
            )
        }
    } else {
        // A failed response without an exception writes a null error, clearing any earlier one.
        val throwable = apiResponse.exception
        viewModel._state.update { state ->
            state.copy(
                error = throwable?.throwableToUiError()
            )
        }
    }
}
