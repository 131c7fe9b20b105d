/*
 * Turns CartRepository calls and CartPrefs data into callbacks for the cart screens. loadCart and
 * collectCart stream cart states into CartUiModel values, reading selection from CartPrefs by
 * product code. checkEntries stores selection and bumps a counter that makes loadCart's combined
 * flow rebuild its model. removeEntry and removeAllItems record what they deleted in
 * removedEntries, which restore adds back and cancelCart clears, so restore only has work after a
 * successful removal.
 */
package app.ui.cart

import app.analytics.FirebaseTracker
import app.cart.utils.CartPrefs
import app.error.UiError
import app.navigation.Destination
import app.order.ui.CartUiModel
import app.order.ui.OfflineEntryUiModel
import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.SelectableModel
import app.order.ui.buildOfflineCart
import app.product.item.ProductQuantityTrackedItem
import app.repository.CartRepository
import app.repository.CartState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import nl.brisavio.customer.app.core.KVApp

/**
 * Cart actions of the cart and missing-offers screens over [CartRepository] and the shopping-list
 * notes in [CartPrefs]. Removed online entries are kept until [restore] adds them back or
 * [cancelCart] forgets them.
 */
class CartUseCase(
    private val cartRepository: CartRepository,
    private val cartPrefs: CartPrefs
) {
    /**
     * A null error means success; removeAllItems also returns it when there is nothing to remove.
     */
    data class Result(val error: UiError? = null)

    /** Seller messages shown on the seller info page of a marketplace entry. */
    data class SellerRemoteMessage(val deliveryMessage: String?, val path: String?)

    /** Bumped when an online entry's selection changes, so the collected cart is rebuilt. */
    private val selectionChanges = MutableStateFlow(0)

    /** Product code and quantity of the last removed online entries. */
    private val removedEntries = mutableListOf<Pair<String, Int>>()

    /**
     * Collects the cart with the shopping-list notes until cancelled. Disconnected, only the
     * notes are shown (offlineCart = true).
     */
    suspend fun loadCart(
        loadCache: Boolean,
        isDisconnected: Boolean,
        cartMerge: Boolean,
        connectionStateCallback: (Boolean) -> Unit,
        cartStateCallback: (CartUiModel, Boolean) -> Unit,
        refreshCallback: () -> Unit
    ) {
        connectionStateCallback(!isDisconnected)
        if (isDisconnected) {
            // Offline, every notes emission becomes a notes-only model flagged true. The return
            // keeps a completed notes flow from running the online path.
            cartPrefs.notesState.collect { notes ->
                cartStateCallback(CartUiModel(offlineEntries = notes), true)
            }
            return
        }
        // a guest cart left from before a sign-in joins the user's cart (a no-op without one)
        if (cartMerge || KVApp.user != null) cartRepository.mergeGuestCart()
        /**
         * With loadCache the cart state already held is shown; otherwise refreshCallback lets the
         * caller ask for a fresh one.
         */
        if (!loadCache) refreshCallback()
        /**
         * combine emits when any of the three flows changes. The counter's value is ignored and
         * only forces a rebuild, so getOnlineEntryIds is read again when checkEntries moves it
         * from 0 to 1 while cart and notes stay the same.
         */
        combine(cartRepository.cartStateFlow, cartPrefs.notesState, selectionChanges) { state, notes, _ ->
            state to notes
        }.collect { (state, notes) ->
            if (state is CartState.IdleState || state is CartState.InProgressState) return@collect
            cartStateCallback(buildCartUiModel(state, notes), false)
        }
    }

    /** Collects the cart for checkout; for a delivery, entries picked up in a store are left out. */
    suspend fun collectCart(
        collectCartInstantly: Boolean,
        isDelivery: Boolean,
        beforeExecuteCartState: (Boolean) -> Unit,
        onCartStartCollect: (CartUiModel?, CartState) -> Unit,
        beforeCartProductsCorrectCallback: () -> Unit,
        afterCartProductsCorrectCallback: (CartUiModel?, CartState, List<OnlineOrderEntryUiModel>) -> Unit,
        errorCallback: (CartUiModel?, CartState) -> Unit
    ) {
        if (collectCartInstantly) cartRepository.refreshCart()
        cartRepository.cartStateFlow.collect { state ->
            beforeExecuteCartState(state is CartState.InProgressState)
            val model = state.cart?.buildOfflineCart(onlineEntries = cartPrefs.getOnlineEntryIds())
            onCartStartCollect(model, state)
            // Only SuccessState reaches the correction callbacks; every other state, idle and
            // in-progress included, goes to errorCallback.
            if (state is CartState.SuccessState) {
                beforeCartProductsCorrectCallback()
                val entries = model?.onlineEntries.orEmpty().filter {
                    // When isDelivery is false all entries pass. For a delivery an entry stays
                    // only if it has no pickup store, and one without an orderEntry stays too,
                    // since the safe call yields null.
                    !isDelivery || it.orderEntry?.deliveryPointOfService == null
                }
                afterCartProductsCorrectCallback(model, state, entries)
            } else {
                errorCallback(model, state)
            }
        }
    }

    /**
     * When the state holds no cart, the model carries only the notes.
     */
    private fun buildCartUiModel(state: CartState, notes: List<OfflineEntryUiModel>): CartUiModel =
        state.cart?.buildOfflineCart(notes, cartPrefs.getOnlineEntryIds()) ?: CartUiModel(offlineEntries = notes)

    fun refreshCart() = cartRepository.refreshCart()

    suspend fun addToCart(
        productCode: String,
        quantity: String,
        fetchOrCreateCart: Boolean,
        onResult: (Boolean) -> Unit
    ) {
        // A quantity of "3" sends 3; text that is not an integer, such as "" or "2.5", sends 1.
        val result = cartRepository.addToCart(productCode, quantity.toIntOrNull() ?: 1, fetchOrCreateCart)
        onResult(result is CartRepository.Result.Success)
    }

    /** Runs [onCleared] (the caller drops its shown cart and error), then reloads the cart. */
    fun clearEntries(onCleared: () -> Unit) {
        onCleared()
        cartRepository.refreshCart()
    }

    fun execute(onCleared: () -> Unit) = clearEntries(onCleared)

    /** Forgets the removed entries, so they can no longer be restored. */
    fun cancelCart() {
        removedEntries.clear()
    }

    suspend fun updateEntry(
        value: Int,
        entry: OnlineOrderEntryUiModel,
        index: Int,
        destinationToTrack: Destination,
        onUpdate: () -> Unit,
        onSuccess: () -> Unit = {},
        onCancel: () -> Unit
    ) {
        val product = entry.orderEntry?.product
        // A missing product or a quantity the entry does not allow cancels before onUpdate, so no
        // request is made.
        if (product == null || !entry.isQuantityAllowed(value)) {
            onCancel()
            return
        }
        onUpdate()
        val result = cartRepository.updateQuantity(product, value)
        if (result is CartRepository.Result.Success) {
            // The change is logged only after the repository accepted it, together with the
            // entry's list position and the destination.
            FirebaseTracker.logEvent(
                ProductQuantityTrackedItem(
                    product = product,
                    quantity = value,
                    index = index,
                    itemListId = destinationToTrack
                )
            )
            onSuccess()
        } else {
            onCancel()
        }
    }

    /** Removes one online entry; it can be put back by [restore]. */
    suspend fun removeEntry(
        entryUiModel: OnlineOrderEntryUiModel,
        onStart: () -> Unit,
        onError: (UiError?) -> Unit,
        onCancel: (String) -> Unit,
        onSaveCallback: () -> Unit
    ) {
        // Without an orderEntry nothing is deleted and onStart is never called.
        val orderEntry = entryUiModel.orderEntry ?: return onCancel(entryUiModel.productCode)
        onStart()
        val result = cartRepository.deleteEntry(orderEntry)
        // On failure removedEntries is left as it was, so an earlier removal can still be
        // restored.
        if (result is CartRepository.Result.Error) {
            onError(result.error)
            onCancel(entryUiModel.productCode)
            return
        }
        // Only the latest removal can be restored: removing A and then B leaves just B for
        // restore.
        removedEntries.clear()
        removedEntries.add(entryUiModel.productCode to entryUiModel.quantity)
        // The product code leaves the stored selection; restore does not set it back.
        cartPrefs.setOnlineEntrySelected(entryUiModel.productCode, false)
        onSaveCallback()
    }

    /** Removes the given online entries; they can be put back by [restore]. */
    suspend fun removeAllItems(entries: List<OnlineOrderEntryUiModel>?, prefs: CartPrefs): Result {
        val codes = entries.orEmpty().map { it.productCode }
        // Null or empty entries return success without a repository call.
        if (codes.isEmpty()) return Result()
        val result = cartRepository.deleteEntries(codes)
        // A failed delete leaves the removal list and the selection untouched.
        if (result is CartRepository.Result.Error) return Result(result.error)
        removedEntries.clear()
        // Each code is stored with its shown quantity, which restore sends back to addToCart.
        entries.orEmpty().forEach { removedEntries.add(it.productCode to it.quantity) }
        // Selection is cleared through the prefs argument, not the cartPrefs the class holds.
        codes.forEach { prefs.setOnlineEntrySelected(it, false) }
        cartRepository.refreshCart()
        return Result()
    }

    /** Stores the checked state of online entries (by product code) and of shopping-list notes. */
    suspend fun checkEntries(
        entries: List<SelectableModel>,
        isChecked: Boolean,
        prefs: CartPrefs,
        onError: (UiError?) -> Unit
    ) {
        // Entries of other SelectableModel types are ignored.
        val notes = entries.filterIsInstance<OfflineEntryUiModel>()
        entries.filterIsInstance<OnlineOrderEntryUiModel>().forEach { prefs.setOnlineEntrySelected(it.productCode, isChecked) }
        if (notes.isNotEmpty()) {
            val ids = notes.map { it.id }
            // The notes list is read once and stored whole, with only matching ids changed: for
            // notes 1, 2 and 3 and an entry with id 2, only note 2 gets the new isSelected.
            prefs.storeNotes(prefs.notesState.first().map { if (it.id in ids) it.copy(isSelected = isChecked) else it })
        }
        // The counter is bumped on every call, even with no entries, so loadCart rebuilds with the
        // new selection.
        selectionChanges.value++
    }

    /** No per-seller message is configured: the caller falls back to the seller page path. */
    fun getAnonymousProductRemoteMessage(sellerCode: String?): SellerRemoteMessage? = null

    /** Adds the last removed entries back to the cart. */
    suspend fun restore(onStart: () -> Unit, onResult: (Boolean, UiError?) -> Unit) {
        onStart()
        var error: UiError? = null
        var success = true
        // Iterates over a copy, and a failure does not stop the loop. With three entries and the
        // second failing, all three are tried, success is false and error is the second one's; a
        // later error would overwrite it.
        removedEntries.toList().forEach { (code, quantity) ->
            val result = cartRepository.addToCart(code, quantity, true)
            if (result is CartRepository.Result.Error) {
                success = false
                error = result.error
            }
        }
        // The list is cleared whatever the outcome, so entries that failed cannot be tried again.
        removedEntries.clear()
        onResult(success, error)
    }

    suspend fun restoreCart(beforeExecuteCartState: () -> Unit, afterExecuteCartState: () -> Unit) {
        // The success flag and error are dropped; afterExecuteCartState runs either way.
        restore(beforeExecuteCartState) { _, _ -> afterExecuteCartState() }
    }
}
