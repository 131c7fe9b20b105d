/*
 * Every entry change goes to CartController and then calls updateCart, which refetches the whole
 * cart under a mutex and publishes InProgress, then Success or Error, while keeping the previous
 * cart visible. The sync flag is on for exactly the span of that fetch. A fetch made while no user
 * is signed in remembers the cart's guid, so mergeGuestCart still has it after login. The
 * fulfillment type is plain shared state and does not change any request made here.
 */
package app.repository

import app.error.UiError
import app.ui.cart.FulfillmentType
import cache.CachePolicy
import com.gartetra.asw.consumer2.network.model.order.OrderEntry
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.controller.CartController
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.asw.consumer2.utils.StorageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import nl.brisavio.customer.app.core.KVApp

/**
 * Owns the user's online cart: loads it through [CartController], keeps the last result in
 * [cartStateFlow] and applies entry changes (add, quantity, removal, guest-cart merge).
 */
class CartRepository(private val app: KVApp) {
    /**
     * Outcome handed to callers of the entry changes: Success holds the response body (null when
     * there was no guest cart to merge), and Error holds the mapped UiError, or null when nothing
     * was added.
     */
    sealed class Result {
        data class Success(val value: Any?) : Result()
        data class Error(val error: UiError?) : Result()
    }

    private val cartController: CartController get() = KVApp.apis.cartController
    /**
     * Runs refreshCart's loads, which no caller awaits; with SupervisorJob, a failing load does
     * not cancel the scope or later loads.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Only updateCart takes this lock, so two fetches never interleave their state writes; the
     * controller calls in the entry changes run outside it.
     */
    private val mutex = Mutex()

    private val mutableCartState = MutableStateFlow<CartState>(CartState.IdleState)
    val cartStateFlow: StateFlow<CartState> = mutableCartState.asStateFlow()

    /** The guest's cart: the app's storage drops its guid when a user signs in, and the merge needs it then. */
    private var guestCartGuid: String? = null

    /** True while a cart request is running. */
    private val mutableSyncState = MutableStateFlow(false)
    val syncState: StateFlow<Boolean> = mutableSyncState.asStateFlow()

    /** The cart the user shows: online order or in-store shopping list. */
    var cartType: FulfillmentType = FulfillmentType.ONLINE

    fun getFulfillmentType(): FulfillmentType = cartType

    fun setFulfillmentType(type: FulfillmentType) {
        cartType = type
    }

    /** A cached policy keeps a loaded cart; any other policy fetches it again. */
    suspend fun loadCart(policy: CachePolicy = CachePolicy(CachePolicy.Type.REFRESH)) {
        // Only a SuccessState counts as loaded: with CACHED, an Idle, InProgress or Error state
        // still fetches.
        if (policy.type == CachePolicy.Type.CACHED && mutableCartState.value is CartState.SuccessState) return
        updateCart()
    }

    /** Fetches the current cart and publishes it. */
    suspend fun updateCart(): CartState = mutex.withLock {
        mutableSyncState.value = true
        val previous = mutableCartState.value.cart
        // The previous cart stays in the progress and error states, so the list keeps its entries
        // while loading or after a failed fetch.
        mutableCartState.value = CartState.InProgressState(previous)
        val response = cartController.getCurrentCart(true, FieldsRequested.FULL)
        val cart = response.body
        // A successful response without a body also becomes an ErrorState.
        val state = if (response.isSuccessful && cart != null) {
            if (KVApp.user == null) guestCartGuid = cart.guid
            CartState.SuccessState(cart)
        } else {
            CartState.ErrorState(previous, UiError.fromResponse(response))
        }
        mutableCartState.value = state
        mutableSyncState.value = false
        state
    }

    fun refreshCart() {
        scope.launch { updateCart() }
    }

    fun refresh() = refreshCart()

    /** Forgets the loaded cart (e.g. after logout); the next load fetches it again. */
    fun invalidate() {
        mutableCartState.value = CartState.IdleState
    }

    fun clear() {
        invalidate()
        refreshCart()
    }

    /**
     * Merges the cart kept for the guest (its guid is stored by [CartController]) into the cart of
     * the user who just logged in, then forgets the guest guid.
     */
    suspend fun mergeGuestCart(): Result {
        val guestGuid = guestCartGuid ?: StorageManager.getData(app, CartController.CART_GUID_KEY, app.encryptedKey)
        if (guestGuid.isNullOrBlank()) return Result.Success(null)
        val response = cartController.mergeCart(guestGuid, null, FieldsRequested.FULL)
        // The guid is dropped only after a successful merge, so a failed merge can be tried again
        // with the same guid; the cart is refetched either way.
        if (response.isSuccessful) {
            guestCartGuid = null
            StorageManager.removeData(app, CartController.CART_GUID_KEY)
        }
        updateCart()
        return response.toResult()
    }

    suspend fun addToCart(productCode: String, quantity: Int, fetchOrCreateCart: Boolean = true): Result {
        val entry = OrderEntry(product = Product(code = productCode), quantity = quantity)
        val response = cartController.addToCart(entry, fetchOrCreateCart)
        // the backend answers a product it can't add (no stock) with nothing added
        val result = if (response.body?.quantityAdded == 0) Result.Error(null) else response.toResult()
        // The result is taken before the refresh, so the refresh's outcome never changes it; the
        // refreshed cart reaches callers through the cart state instead.
        updateCart()
        return result
    }

    /** Sets the product's quantity in the cart: adds it, changes its entry or removes it at 0. */
    suspend fun updateQuantity(product: Product, quantity: Int): Result {
        // Matches by product code in the last published cart, without a fresh fetch.
        val entry = mutableCartState.value.cart?.entries?.firstOrNull { it.product?.code == product.code }
        // Branch order matters: a product missing from the cart is always added with the given
        // quantity, and an existing entry is deleted at 0 or less, else updated; for example, an
        // entry at 1 with quantity 3 sends a copy holding 3.
        val result = when {
            entry == null -> cartController.addToCart(OrderEntry(product = product, quantity = quantity), true).toResult()
            quantity <= 0 -> cartController.deleteEntry(entry).toResult()
            else -> cartController.updateEntry(entry.copy(quantity = quantity)).toResult()
        }
        updateCart()
        return result
    }

    suspend fun deleteEntry(entry: OrderEntry): Result {
        val result = cartController.deleteEntry(entry).toResult()
        updateCart()
        return result
    }

    suspend fun deleteEntries(productCodes: List<String>): Result {
        // Unlike the other changes, no refetch follows, so the cart state keeps the removed
        // entries until a caller loads the cart again.
        return cartController.deleteEntriesByProductCode(productCodes).toResult()
    }

    private fun ResponseApi<*, *>.toResult(): Result =
        if (isSuccessful) Result.Success(body) else Result.Error(UiError.fromResponse(this))
}
