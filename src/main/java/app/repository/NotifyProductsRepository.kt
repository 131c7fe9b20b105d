/*
 * Keeps a flow of the user's product-interest codes in step with login state: a collector started
 * at construction refreshes the list whenever a user appears and resets it when the user becomes
 * null. Refreshes and setProductInterest run on a main-thread scope with a supervisor job, so one
 * failed request does not cancel others. A shared atomic counter of pending fetches decides when
 * isInProgress drops back to false.
 */
package app.repository

import android.content.Context
import androidx.lifecycle.asFlow
import com.gartetra.asw.consumer2.network.network.ApiManager
import com.gartetra.asw.consumer2.network.network.controller.ProductInterestsController
import com.gartetra.asw.consumer2.network.network.ext.isLoggedUser
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp

class NotifyProductsRepository(
    private val context: Context,
    private val app: KVApp,
    private val apiManager: ApiManager,
) {

    private val productInterestsController: ProductInterestsController
        get() = apiManager.productInterestsController

    private val productInterestState = MutableStateFlow(ProductInterestsState())
    val productInterests = productInterestState.asStateFlow()

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Counts in-flight fetches; isInProgress stays true until it returns to zero, so two
     * overlapping fetches leave it true after the first one finishes.
     */
    private val pendingRequests = AtomicInteger(0)
    private var refreshJob: Job? = null

    init {
        scope.launch {
            // collectLatest cancels the handler for the previous user value when a new one
            // arrives.
            app.user.asFlow().collectLatest { user ->
                if (user != null) {
                    startRefreshing()
                } else {
                    clearProductInterests()
                }
            }
        }
    }

    private fun refreshProductInterests() {
        if (!isLoggedUser(context)) return

        scope.launch {
            productInterestState.update { it.copy(isInProgress = true) }
            pendingRequests.incrementAndGet()
            try {
                val response = productInterestsController.getAllProductInterests()
                val isInProgress = pendingRequests.decrementAndGet() != 0

                // A successful fetch replaces the whole state, and a null body becomes an empty
                // list rather than null.
                productInterestState.value =
                    ProductInterestsState(
                        productInterestCodes = response.body ?: emptyList(),
                        isInProgress = isInProgress,
                    )
            } catch (e: Exception) {
                // The counter is decremented on failure too, so it cannot stay above zero and hold
                // isInProgress true; cancellation is rethrown only after the state is updated.
                val isInProgress = pendingRequests.decrementAndGet() != 0
                productInterestState.update { it.copy(isInProgress = isInProgress) }
                if (e is CancellationException) throw e
            }
        }
    }

    fun clearProductInterests() {
        productInterestState.value = ProductInterestsState()
    }

    suspend fun setProductInterest(productCode: String?): Boolean {
        if (!isLoggedUser(context)) return false

        productInterestState.update { it.copy(isInProgress = true) }
        // A null productCode returns false before any request is sent.
        val response =
            productInterestsController.setProductInterests(
                productCode = productCode ?: return false
            )
        if (response.isSuccessful) {
            // On success the list is fetched again in the background, and the method returns true
            // without waiting for that fetch.
            refreshProductInterests()
            return true
        } else {
            productInterestState.update { it.copy(isInProgress = false) }
            return false
        }
    }

    fun startRefreshing() {
        if (!isLoggedUser(context)) return

        // Prevent multiple concurrent refresh jobs
        if (refreshJob?.isActive == true) return

        refreshJob =
            scope.launch {
                refreshProductInterests()
            }
    }
}
