/*
 * Holds the checkout screen's whole state as one immutable value, in which every property has a
 * default, so `CheckoutUiState()` is a valid empty starting state. New states are built with the
 * data class `copy`, which keeps every property not named, including `timestamp`. The read-only
 * getters below the constructor expose some fields under other names, and `deliveryInfo` also
 * filters on `deliveryPromises`.
 */
package checkout

import app.error.UiError
import app.form2.FieldError
import app.order.ui.MarketplaceSellerInfoUiModel
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.store.DeliveryOption
import app.ui.store.DeliveryPromiseUiModel
import app.ui.store.PickupStoreResponseUiModel
import app.ui.store.StoreStockUiModel
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.store.StoreMasterData

/**
 * Data-class equality covers every constructor property, including `timestamp`, so two states
 * built separately with default timestamps differ when built in different milliseconds. The
 * getters in the body are not part of equals, hashCode or `copy`.
 */
data class CheckoutUiState(
    val isLoading: Boolean = false,
    val error: UiError? = null,
    val cart: Cart? = null,
    val destination: CheckoutDestination? = null,
    val profileCompleted: Boolean = false,
    val addressUpdated:Boolean = false,
    val isOnlyDelivery:Boolean = false,
    val pickupOrder:OnlineOrderEntryUiModel? = null,
    val deliveryOrderGroups: List<DeliveryOrderGroup>? = null,
    val selectedType: CheckoutType = CheckoutType.NONE,
    val closestStores: List<PickupStoreResponseUiModel>? = null,
    val deliveryPromises :List<DeliveryPromiseUiModel>? = null,
    val pickupStoreData: StoreMasterData? = null,
    val storeDetail : StoreStockUiModel? = null,
    val currentAddress: String? = null,
    val userPositionAddress: String? = null,
    val deliveryModes: DeliveryOptionList? = null,
    val storeServices: List<ServiceType> = emptyList(),
    val showEmptyPage: Boolean = false,
    val deliveryAddress: Address? = null,
    val marketplaceDeliveryAddress: Address? = null,
    val deliverySlots: List<DeliverySlotUiModel>? = null,
    val selectedSlot: DeliverySlotUiModel? = null,
    val userEmail: String? = null,
    val timestamp:Long = System.currentTimeMillis(),
    val anyMissingPromotion : Boolean = false,
    val goToMissingPromotionPage : Boolean = false,
    val goToPayment : Boolean = false,
    val isProceedButtonEnabled : Boolean = false,
    val editFormError: List<FieldError>? = null,
    val filterType: DeliveryOption? = null,
    val deliveryPromiseProducts: DeliveryPromiseProducts? = null,
    val showMissingProducts: Boolean = false,
    val goToMissingProductsPage: Boolean = false,
    val goBackToCheckout: Boolean = false,
    val showStoreSelectPopup:Boolean = false,
    val showWrongAddressPopup:Boolean = false,
    val shopDetail: MarketplaceSellerInfoUiModel? = null,
    val pickupSelected: Boolean = false,
    val shouldNavigateToPayment: Boolean = false,
    val shouldShowMissingPromotions: Boolean = false,
    val placedOrderNumber: String? = null,
) {
    // Returns `selectedType` unchanged, so it reads `CheckoutType.NONE` until a type is chosen.
    val checkoutType: CheckoutType get() = selectedType
    // The delivery options go through a delivery promise only once promises are offered.
    val deliveryInfo: DeliveryOptionList? get() = deliveryModes?.takeIf { !deliveryPromises.isNullOrEmpty() }
    // Returns `closestStores` as is, and is null while no stores have been set.
    val pickupStores: List<PickupStoreResponseUiModel>? get() = closestStores
    // Returns `cart` as is, and is null until a cart is set.
    val checkoutData: Cart? get() = cart
}
