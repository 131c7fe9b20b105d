/*
 * Holds the state for a screen listing cart entries that have missed offers or applied promotions,
 * published as a read-only flow backed by one mutable flow. The init block copies the app's
 * current user into that state. startCollect runs cart collection through CartUseCase callbacks
 * that set loading, error, timestamp and a filtered cart. Entry updates, removal, clearing,
 * restore and reset also go through CartUseCase, and its callbacks write back into the same state.
 * Cart data only arrives after startCollect, and stopCollect or a later startCollect cancels the
 * running collection.
 */
package checkout

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.analytics.FirebaseTracker
import app.navigation.Destination
import app.order.ui.OnlineOrderEntryUiModel
import app.product.item.ProductQuantityTrackedItem
import app.repository.CartState
import app.ui.cart.CartUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp

class MissingOffersViewModel(
    private val application: Application,
    private val cartUseCase: CartUseCase,
) : ViewModel() {
    private val mutableState: MutableStateFlow<MissingOffersUiState> = MutableStateFlow(MissingOffersUiState())
    val uiState = mutableState.asStateFlow()

    /**
     * Starts as a SupervisorJob with no parent; startCollect replaces it with a child of the
     * viewModelScope job, so clearing the ViewModel also ends collection.
     */
    private var collectJob = SupervisorJob()

    init {
        viewModelScope.launch {
            KVApp.get().user.asFlow().collect { user ->
                mutableState.updateAndGet {
                    it.copy(user = user)
                }
            }
        }
    }

    fun startCollect(isDelivery: Boolean) {
        // Cancelling the old job first keeps two collections from writing state at once when
        // startCollect is called twice, for example when switching between delivery and pickup.
        collectJob.cancel()
        collectJob = SupervisorJob(viewModelScope.coroutineContext[Job])
        viewModelScope.launch(collectJob) {
            cartUseCase.collectCart(
                collectCartInstantly = true,
                isDelivery = isDelivery,
                beforeExecuteCartState = { isLoading ->
                    mutableState.updateAndGet {
                        it.copy(isLoading = isLoading)
                    }
                },
                onCartStartCollect = { _, _ -> },
                beforeCartProductsCorrectCallback = { },
                afterCartProductsCorrectCallback = { cart, cartState, updatedEntries ->
                    mutableState.updateAndGet {
                        // A missing error in cartState clears any earlier error. An entry with no
                        // missed offer messages and null or empty applied promotions is dropped,
                        // while one with a single missed offer message is kept.
                        it.copy(
                            isLoading = false,
                            timestamp = System.currentTimeMillis(),
                            error = if (cartState is CartState.ErrorState) cartState.error else null,
                            // only entries with missed offers or applied promotions are shown
                            cartState = cart?.copy(onlineEntries = updatedEntries.filter { !(it.orderEntry?.missedOfferMessages.isNullOrEmpty() && it.orderEntry?.appliedPromotions.isNullOrEmpty()) })
                        )
                    }
                },
                errorCallback = { cart, cartState ->
                    val skip = cart?.isEmpty() == false

                    mutableState.updateAndGet {
                        // Loading stays true only while cartState is InProgressState, and cart is
                        // stored unfiltered here, unlike the success path.
                        it.copy(
                            isLoading = cartState is CartState.InProgressState,
                            timestamp = System.currentTimeMillis(),
                            error = if (cartState is CartState.ErrorState) cartState.error else null,
                            cartState = cart
                        )
                    }

                    if (skip) {
                        // skip is true only for a non-null, non-empty cart, so a null or empty
                        // cart never sets goBack. The flag is set in its own viewModelScope
                        // coroutine, not under collectJob.
                        viewModelScope.launch {
                            mutableState.updateAndGet {
                                it.copy(goBack = true)
                            }
                        }
                    }
                },
            )
        }
    }

    fun stopCollect() {
        collectJob.cancel()
    }

    fun updateEntry(index: Int, entryUiModel: OnlineOrderEntryUiModel, value: Int) {
        // Runs on the IO dispatcher. onUpdate sets loading, and onCancel marks the update
        // cancelled and clears the failed flag; neither callback resets isLoading.
        viewModelScope.launch(Dispatchers.IO) {
            cartUseCase.updateEntry(
                index = index,
                entry = entryUiModel,
                value = value,
                destinationToTrack = Destination.CartDestination,
                onUpdate = {
                    mutableState.updateAndGet {
                        it.copy(isLoading = true)
                    }
                },
                onCancel = {
                    mutableState.updateAndGet {
                        it.copy(isUpdateCancelled = true, isUpdateFailed = false)
                    }
                },
            )
        }
    }

    fun clearEntries() {
        // Runs without a coroutine. When CartUseCase reports the clear, both the cart and any
        // error are dropped from state.
        cartUseCase.clearEntries {
            mutableState.updateAndGet {
                it.copy(cartState = null, error = null)
            }
        }
    }

    fun reset() {
        cartUseCase.cancelCart()
        // Replaces the whole state with defaults, including the user, which stays at its default
        // until the user flow emits again.
        mutableState.update { MissingOffersUiState() }
    }

    fun deleteEntry(entry: OnlineOrderEntryUiModel, index: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            cartUseCase.removeEntry(
                entryUiModel = entry,
                onStart = {
                    mutableState.updateAndGet {
                        it.copy(isLoading = true)
                    }
                },
                onCancel = {
                    mutableState.updateAndGet {
                        // isCartEdited is true after a cancelled removal and false again after a
                        // saved one.
                        it.copy(isCartEdited = true)
                    }
                },
                onSaveCallback = {
                    entry.orderEntry?.product?.let {
                        // The event is logged only when the entry has a product, with quantity 0
                        // if none is set and HomeDestination as the list id.
                        FirebaseTracker.logEvent(
                            ProductQuantityTrackedItem(
                                product = it,
                                quantity = entry.orderEntry?.quantity ?: 0,
                                index = index,
                                itemListId = Destination.HomeDestination()
                            )
                        )
                    }

                    mutableState.updateAndGet {
                        it.copy(isCartEdited = false)
                    }
                },
                onError = { uiError ->
                    mutableState.updateAndGet {
                        it.copy(isLoading = false, error = uiError)
                    }
                },
            )
        }
    }

    fun restore() {
        viewModelScope.launch(Dispatchers.IO) {
            cartUseCase.restoreCart(

                beforeExecuteCartState = {
                    mutableState.updateAndGet {
                        // Loading starts here, and the existing comment below explains where it
                        // ends.
                        it.copy(isLoading = true, isCartEdited = false)
                    }
                },
                afterExecuteCartState = { },
            )

            // This clears loading and the edited flag once restoreCart returns, ending the
            // loading started by its beforeExecuteCartState callback.
            mutableState.updateAndGet {
                it.copy(isLoading = false, isCartEdited = false)
            }
        }
    }
}
