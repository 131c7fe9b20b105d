/*
 * Defines an immutable holder for cart view state in which every field has a default. A bare
 * CartUiState() is therefore not loading, has no error, is connected, uses the ONLINE cart type,
 * and has no cart, user or popup. Changes are made with copy(), and the generated equals compares
 * every field.
 */
package app.ui.cart

import app.delivery.DeliveryOption
import app.error.UiError
import app.order.ui.CartUiModel
import app.order.ui.IncentiveMessage
import app.order.ui.MarketplaceSellerInfoUiModel
import app.order.ui.SuperDealProduct
import app.order.ui.UpsellException
import com.gartetra.asw.consumer2.network.model.user.User

/**
 * timestamp defaults to System.currentTimeMillis() on each construction, so two bare instances
 * made at different moments are unequal. copy() keeps the old timestamp unless a new one is
 * passed.
 */
data class CartUiState(
    val isLoading: Boolean = false,
    val error: UiError? = null,
    val cartState: CartUiModel? = null,
    val forbiddenEntriesDeleted: Boolean = false,
    val cartType: FulfillmentType = FulfillmentType.ONLINE,
    val user: User? = null,
    val isSigninIn: Boolean = false,
    val showRestorePopup: Boolean = false,
    val timestamp: Long = System.currentTimeMillis(),
    val shoppingList: String? = null,
    val shopDetail: MarketplaceSellerInfoUiModel? = null,
    val uspItems: List<DeliveryOption>? = null,
    val superDealProduct: SuperDealProduct? = null,
    val superDealError: UpsellException? = null,
    val incentiveMessages: List<IncentiveMessage>? = null,
    val showOutOfStockPopup: Boolean = false,
    val cartMerge: Boolean = false,
    val isConnected: Boolean = true,
    val isAddingSuperDealProductSuccess: Boolean? = null,
    val retryProductCode: String? = null,
    val shouldNavigateToSellerInfo: Boolean = false,
    val sellerCode: String? = null,
    val deliveryMessage: String? = null,
    val sellerPath: String? = null,
    val removingOfflineEntry: Boolean = false
)
