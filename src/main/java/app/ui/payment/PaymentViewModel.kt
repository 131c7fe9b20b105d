package app.ui.payment

import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.gartetra.asw.consumer2.network.model.order.GiftCard
import com.gartetra.asw.consumer2.network.model.store.StoreMasterData
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.network.controller.CartController
import dagger.hilt.android.lifecycle.HiltViewModel
import app.ui.store.DeliveryPromiseUiModel
import errors.responseToUiError
import errors.throwableToUiError
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.getLanguageCode

@HiltViewModel
class PaymentViewModel @Inject constructor(
    @ApplicationScope private val applicationScope: CoroutineScope,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
    private val cartController: CartController,
    private val adyenManager: AdyenManager,
    private val cartUseCase: CartUseCase,
    private val cartRepository: CartRepository
) : ViewModel() {

    private val _state = MutableStateFlow(PaymentState())
    val state: StateFlow<PaymentState> get() = _state

    private val userStateUpdater = UserStateUpdater()

    private fun addGiftCardToCart(giftCard: GiftCard) {
        // Work runs in the injected application scope, not viewModelScope, so the gift card call
        // and cart refresh are not cancelled when this view model is cleared.
        applicationScope.launch(dispatcher) {
            // A gift card with no number is dropped without any request or state change, so the UI
            // gets neither success nor an error.
            giftCard.cardNumber?.also { cardNumber ->
                cartController.addGiftCard(cardNumber).apply {
                    if (isSuccessful) {
                        // Payment state is reset before the cart is refreshed, so the refreshed
                        // cart is not read against payment data from before the gift card was
                        // applied.
                        callResetPaymentState()
                        cartUseCase.refreshCart()
                    } else {
                        _state.update {
                            it.copy(
                                giftCardError = responseToUiError(response = this@apply)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Every branch resets the Adyen session and the order state and clears loading, so a failed or
     * skipped delivery promise never leaves a stale payment session or a spinner.
     */
    private fun adyenDeliveryPromise(
        storeMasterData: StoreMasterData?,
        options: List<DeliveryPromiseUiModel>?
    ) {
        applicationScope.launch(dispatcher) {
            if (storeMasterData != null && options != null) {
                // The store name sent is the name and code joined by one space and uppercased;
                // name "Centrum" with code "1234" gives "CENTRUM 1234".
                val storeName =
                    "${storeMasterData.name} ${storeMasterData.code}".uppercase()
                val selectedPromise =
                    options.firstOrNull { it.isSelected }?.deliveryPromise
                if (selectedPromise != null) {
                    val response = cartController.setDeliveryPromiseForPickup(
                        storeName = storeName,
                        language = getLanguageCode(),
                        deliveryPromiseData = JsonObject().apply {
                            addProperty("code", storeMasterData.code)
                            addProperty("uid", selectedPromise.id)
                            // Fallback is always sent as true from this screen.
                            addProperty("fallback", true)
                            // A promise without a timeslot sends both start and end as JSON null
                            // rather than leaving the keys out.
                            addProperty(
                                "deliveryPromiseStart",
                                selectedPromise.promisedTimeslot?.fromTime
                            )
                            addProperty(
                                "deliveryPromiseEnd",
                                selectedPromise.promisedTimeslot?.toTime
                            )
                        }
                    )
                    if (response.isSuccessful) {
                        adyenManager.reset()
                        callResetOrderState()
                        _state.update { it.copy(isLoading = false) }
                        // The cart is refreshed last, after the Adyen reset and the state update,
                        // so observers see loading cleared before new cart data arrives.
                        cartRepository.refresh()
                    } else {
                        adyenManager.reset()
                        callResetOrderState()
                        _state.update {
                            it.copy(
                                isLoading = false,
                                deliveryPromiseError = throwableToUiError(
                                    Throwable("can't set delivery promise")
                                )
                            )
                        }
                    }
                } else {
                    adyenManager.reset()
                    callResetOrderState()
                    _state.update {
                        it.copy(
                            isLoading = false,
                            deliveryPromiseError = throwableToUiError(
                                Throwable("can't set delivery promise")
                            )
                        )
                    }
                }
            } else {
                // With no store data or no options, state is reset quietly without setting
                // deliveryPromiseError.
                adyenManager.reset()
                callResetOrderState()
                _state.update {
                    it.copy(
                        isLoading = false
                    )
                }
            }
        }
    }

    /**
     * Unlike adyenDeliveryPromise, a request that is made leaves the Adyen session and order state
     * as they are, so a retry can continue the same payment; only a missing selection resets them.
     */
    fun adyenDeliveryPromiseRetry(
        storeMasterData: StoreMasterData?,
        options: List<DeliveryPromiseUiModel>?
    ) {
        applicationScope.launch(dispatcher) {
            // With no store data or no options nothing happens, and isLoading keeps its current
            // value.
            if (storeMasterData != null && options != null) {
                val storeName =
                    "${storeMasterData.name} ${storeMasterData.code}".uppercase()
                val selectedPromise =
                    options.firstOrNull { it.isSelected }?.deliveryPromise
                if (selectedPromise != null) {
                    val response = cartController.setDeliveryPromiseForPickup(
                        storeName = storeName,
                        language = getLanguageCode(),
                        deliveryPromiseData = JsonObject().apply {
                            addProperty("code", storeMasterData.code)
                            addProperty("uid", selectedPromise.id)
                            addProperty("fallback", true)
                            addProperty(
                                "deliveryPromiseStart",
                                selectedPromise.promisedTimeslot?.fromTime
                            )
                            addProperty(
                                "deliveryPromiseEnd",
                                selectedPromise.promisedTimeslot?.toTime
                            )
                        }
                    )
                    if (response.isSuccessful) {
                        // On success isLoading is not cleared here; it stays as it was until some
                        // other update changes it.
                        cartRepository.refresh()
                    } else {
                        _state.update {
                            it.copy(
                                isLoading = false,
                                deliveryPromiseError = throwableToUiError(
                                    Throwable("can't set delivery promise")
                                )
                            )
                        }
                    }
                } else {
                    adyenManager.reset()
                    callResetOrderState()
                    _state.update {
                        it.copy(
                            isLoading = false,
                            deliveryPromiseError = throwableToUiError(
                                Throwable("can't set delivery promise")
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Same behaviour as adyenDeliveryPromiseRetry: the session is reset only when no promise is
     * selected, and null input does nothing.
     */
    fun adyenDeliveryPromiseAlt(
        storeMasterData: StoreMasterData?,
        options: List<DeliveryPromiseUiModel>?
    ) {
        applicationScope.launch(dispatcher) {
            if (storeMasterData != null && options != null) {
                val storeName =
                    "${storeMasterData.name} ${storeMasterData.code}".uppercase()
                val selectedPromise =
                    options.firstOrNull { it.isSelected }?.deliveryPromise
                if (selectedPromise != null) {
                    val response = cartController.setDeliveryPromiseForPickup(
                        storeName = storeName,
                        language = getLanguageCode(),
                        deliveryPromiseData = JsonObject().apply {
                            addProperty("code", storeMasterData.code)
                            addProperty("uid", selectedPromise.id)
                            addProperty("fallback", true)
                            addProperty(
                                "deliveryPromiseStart",
                                selectedPromise.promisedTimeslot?.fromTime
                            )
                            addProperty(
                                "deliveryPromiseEnd",
                                selectedPromise.promisedTimeslot?.toTime
                            )
                        }
                    )
                    if (response.isSuccessful) {
                        cartRepository.refresh()
                    } else {
                        _state.update {
                            it.copy(
                                isLoading = false,
                                deliveryPromiseError = throwableToUiError(
                                    Throwable("can't set delivery promise")
                                )
                            )
                        }
                    }
                } else {
                    adyenManager.reset()
                    callResetOrderState()
                    _state.update {
                        it.copy(
                            isLoading = false,
                            deliveryPromiseError = throwableToUiError(
                                Throwable("can't set delivery promise")
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Collector that copies each emitted user into the screen state; being an inner class it
     * writes to this view model's state flow.
     */
    private inner class UserStateUpdater : FlowCollector<User> {
        override suspend fun emit(user: User) {
            updateUser(user)
        }

        private fun updateUser(user: User) {
            // Only the user field changes; the rest of the state, including any pending errors, is
            // kept.
            _state.update { it.copy(user = user) }
        }
    }

}
