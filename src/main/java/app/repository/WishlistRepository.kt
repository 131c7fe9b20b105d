/*
 * Keeps the signed-in user's wishlist in a state flow and changes it through the wishlist API. An
 * init collector watches the app's user: a non-null user triggers a reload, and null clears the
 * state. Each successful add or delete is followed by refreshWishlist, which reloads the list and
 * replaces the whole state; a failed call only sets the error message and clears the progress
 * flag. Reloads can overlap, so a shared counter of pending loads decides when isInProgress turns
 * false.
 */
package app.repository

import android.content.Context
import androidx.lifecycle.asFlow
import app.analytics.FirebaseTracker
import app.navigation.Destination
import zj.ProductGridSpan
import app.product.item.ProductIndexItem
import app.product.item.ProductIndexOptionalItem
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.network.ApiManager
import com.gartetra.asw.consumer2.network.network.ext.isLoggedUser
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp

class WishlistRepository(
    private val context: Context,
    private val app: KVApp,
    private val apiManager: ApiManager,
    private val cartRepository: CartRepository,
) {
    /**
     * Set only by startRefreshing, which skips launching while this job is still active.
     */
    private var refreshJob: Job? = null
    private val wishlistState = MutableStateFlow(WishlistState())
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the other launches in this
     * scope.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    // Number of wishlist loads still running; the state stays in progress until it drops to zero.
    private val pendingRequests = AtomicInteger(0)
    /**
     * Read at the start of each load and copied into the resulting state.
     */
    private var fieldsRequested: FieldsRequested = FieldsRequested.FULL

    val wishlistFlow: StateFlow<WishlistState> = wishlistState.asStateFlow()

    init {
        scope.launch {
            // collectLatest cancels this block when a new user arrives, but refreshWishlist
            // launches its own coroutine and returns at once, so a load already started keeps
            // running.
            app.user.asFlow().collectLatest { user ->
                if (user != null) {
                    refreshWishlist()
                } else {
                    reset()
                }
            }
        }
    }

    internal fun refreshWishlist(callback: () -> Unit = { }) {
        // When no user is logged in, nothing is launched and the callback is never called.
        if (!isLoggedUser(context)) return
        scope.launch {
            // Captured before the request so the stored state names the fields this response was
            // fetched with.
            val fields = fieldsRequested
            wishlistState.update { it.copy(isInProgress = true) }
            pendingRequests.incrementAndGet()
            try {
                val api = apiManager.wishlistController.getWishlist(fields = fields)
                // Replaces the whole state. With two loads pending the counter is 2: the first
                // response leaves 1, so isInProgress stays true, and the second leaves 0, so it
                // turns false.
                wishlistState.value = WishlistState(
                    wishlist = api.body,
                    errorMessage = api.formattedErrorBody,
                    isInProgress = pendingRequests.decrementAndGet() != 0,
                    fieldsRequested = fields,
                )
                if (api.isSuccessful) {
                    // Runs only on success and after the new state is published, so analytics
                    // events are logged once the list has been reloaded.
                    callback()
                }
            } catch (exception: Exception) {
                val remaining = pendingRequests.decrementAndGet()
                // Rethrowing lets coroutine cancellation propagate; any other exception is
                // recorded as the error message once the counter is decremented.
                if (exception is CancellationException) {
                    wishlistState.update { it.copy(isInProgress = remaining != 0) }
                    throw exception
                }
                wishlistState.update { it.copy(errorMessage = exception.message, isInProgress = remaining != 0) }
            }
        }
    }

    fun startRefreshing() {
        if (!isLoggedUser(context)) return
        // The job only launches refreshWishlist, which returns after starting its own coroutine,
        // so the job is active only for that short launch.
        if (refreshJob?.isActive == true) return
        refreshJob = scope.launch {
            refreshWishlist()
        }
    }

    suspend fun removeAll() {
        if (!isLoggedUser(context)) return
        val ls = wishlistState.value
        val wishlist = ls.wishlist ?: return
        val entries = wishlist.entries ?: return
        // Works on the snapshot read above. Each successful delete starts another reload, so three
        // deletions start three reloads, and progress stays on until the last one ends. A failed
        // delete records its error, and the loop moves on to the next entry.
        for (entry in entries) {
            val code = entry.product?.code ?: continue
            val api = apiManager.wishlistController.deleteProduct(productCode = code)
            if (api.isSuccessful) {
                refreshWishlist { }
            } else {
                wishlistState.update { it.copy(errorMessage = api.formattedErrorBody, isInProgress = false) }
            }
        }
    }

    suspend fun removeWishlistEntry(product: Product, index: Int, listId: Destination) {
        if (!isLoggedUser(context)) return
        // A null or blank product code returns without touching the state.
        val code = product.code.takeUnless { it.isNullOrBlank() } ?: return
        // update is inline, so the return in the lambda leaves removeWishlistEntry itself. The
        // state is left unchanged when the entries are null or don't contain this code.
        wishlistState.update {
            val entries = it.wishlist?.entries
            if (entries?.any { e -> e.product?.code == code } == true) {
                it.copy(isInProgress = true)
            } else {
                return
            }
        }
        val api = apiManager.wishlistController.deleteProduct(productCode = code)
        if (api.isSuccessful) {
            refreshWishlist {
                FirebaseTracker.logEvent(
                    ProductIndexOptionalItem(product, index + 1, listId)
                )
            }
        } else {
            wishlistState.update { it.copy(errorMessage = api.formattedErrorBody, isInProgress = false) }
        }
    }

    fun reset() {
        wishlistState.value = WishlistState()
    }

    /**
     * Returns null when no user is logged in or the product or its code is null. Otherwise it
     * returns true if the add or delete call succeeded and false if it failed.
     */
    suspend fun toggleWishlist(
        product: Product?,
        index: Int?,
        listId: Destination,
        isSponsored: Boolean,
        visualization: ProductGridSpan,
    ): Boolean? {
        if (!isLoggedUser(context)) return null
        if (product == null) return null
        val code = product.code ?: return null
        // Adds when the entries are not loaded or don't contain the product; otherwise it is removed.
        var addToWishlist = true
        wishlistState.update {
            val entries = it.wishlist?.entries
            // update may rerun this lambda, so the flag holds the result from the run that was
            // committed. A null entries list gives true, so the product is added.
            addToWishlist = entries == null || entries.none { e -> e.product?.code == code }
            it.copy(isInProgress = true)
        }
        return if (!addToWishlist) {
            val api = apiManager.wishlistController.deleteProduct(productCode = code)
            if (api.isSuccessful) {
                refreshWishlist {
                    FirebaseTracker.logEvent(
                        ProductIndexOptionalItem(product, index?.plus(1), listId, visualization, isSponsored)
                    )
                }
                true
            } else {
                wishlistState.update { it.copy(errorMessage = api.formattedErrorBody, isInProgress = false) }
                false
            }
        } else {
            val api = apiManager.wishlistController.addProduct(productCode = code)
            if (api.isSuccessful) {
                refreshWishlist {
                    FirebaseTracker.logEvent(
                        ProductIndexItem(product, index?.plus(1), listId, visualization, isSponsored)
                    )
                }
                true
            } else {
                wishlistState.update { it.copy(errorMessage = api.formattedErrorBody, isInProgress = false) }
                false
            }
        }
    }
}
