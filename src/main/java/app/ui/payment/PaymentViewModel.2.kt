package app.ui.payment

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.FirebaseTracker
import app.error.UiError
import app.error.responseToUiError
import app.ext.formatAddress
import app.ext.fullName
import app.log.Log2
import app.order.ui.CartUiModel
import app.routes.LabeledLocationRoute
import app.ui.store.DeliveryPromiseUiModel
import checkout.CheckoutDeliveryType
import com.adyen.checkout.dropin.SessionDropInResult
import com.gartetra.asw.consumer2.network.model.consent.Consent
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplatesWrapper
import com.gartetra.asw.consumer2.network.model.store.StoreMasterData
import com.gartetra.asw.consumer2.network.model.order.PaymentReturn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp

class PaymentViewModel(application: KVApplication) : AndroidViewModel(application) {
    private var _state = MutableStateFlow(PaymentUiState())
    val state: StateFlow<PaymentUiState> = _state.asStateFlow()

    private fun handleAdyenResult(
        result: SessionDropInResult,
        storeMasterData: StoreMasterData?,
        deliveries: List<DeliveryPromiseUiModel>?
    ) {
        viewModelScope.launch {
            Log2.log("SessionDropInResult status: $result")
            when (result) {
                is SessionDropInResult.CancelledByUser -> {
                    viewModelScope.launch {
                        adyenDeliveryPromiseCoroutine(storeMasterData, deliveries, this@PaymentViewModel)
                    }
                    // Returns from the outer coroutine only; the inner launch keeps running on
                    // viewModelScope.
                    return@launch
                }
                is SessionDropInResult.Error -> {
                    // Reset comes before the retry coroutine is launched, so the retry does not
                    // see the failed session.
                    adyenHelper.reset()
                    callResetOrderState()
                    viewModelScope.launch {
                        adyenDeliveryPromiseRetryCoroutine(storeMasterData, deliveries, this@PaymentViewModel)
                    }
                    // The payment mode that was selected picks which retry hint is shown.
                    val errorPayment = _state.value.paymentModes?.find { it.isSelected }?.paymentMode?.code
                    updateModeTexts(errorPayment)
                }
                is SessionDropInResult.Finished -> {
                    val session = _state.value.order

                    // A missing order or session sends empty strings instead of skipping the call;
                    // the backend then decides what the request means.
                    val paymentResponse = getOrderController2().requestPaymentStatus(
                        orderCode = session?.code ?: "",
                        paymentsCode = "current",
                        params = hashMapOf(
                            "requestId" to (session?.paymentSession?.checkoutId ?: ""),
                            "result" to (result.result.sessionResult ?: "")
                        )
                    )
                    // A failed status request ends the flow with the mapped error; the helper and
                    // order state are reset so a new attempt starts clean.
                    if (!paymentResponse.isSuccessful) {
                        updateErrorState(paymentResponse.responseToUiError())
                        adyenHelper.reset()
                        callResetOrderState()
                        return@launch
                    }
                    // From here on UpdateCartState drops incoming errors, so a cart refresh racing
                    // the finished payment does not show an error over it.
                    isPaymentBusy = true
                    val consents = _state.value.selectedConsents
                    // Logged before the status is checked, so the newsletter event is recorded
                    // even if the payment later turns out not to have succeeded.
                    if (consents?.contains(ConsentType.NEWSLETTER) == true) {
                        FirebaseTracker.logScreenView(
                            LabeledLocationRoute("regular", "checkout")
                        )
                    }
                    val template = PaymentReturn.Status.SUCCESS
                    Log2.log("paymentResponse.isSuccessful: ${paymentResponse.isSuccessful}")
                    val paymentReturn = paymentResponse.body
                    // Only a body whose status equals SUCCESS counts as paid; a successful HTTP
                    // call with any other status, or no body, goes back to mode selection like a
                    // drop-in error.
                    if (!paymentResponse.isSuccessful || paymentReturn?.getStatus() != template) {
                        adyenHelper.reset()
                        callResetOrderState()
                        viewModelScope.launch {
                            adyenDeliveryPromiseAltCoroutine(storeMasterData, deliveries, this@PaymentViewModel)
                        }
                        val code2 = _state.value.paymentModes?.find { it.isSelected }?.paymentMode?.code
                        updateModeTexts(code2)
                        return@launch
                    }

                    // send the consent
                    val consentPayment = _state.value.selectedConsents
                    // Consents are sent only after a confirmed SUCCESS; a failed consent update is
                    // logged but does not stop the success state.
                    if (consentPayment?.contains(ConsentType.MEMBER_NEWSLETTER) == true) {
                        val grouped = getConsentsUseCase.execute()
                        val templates = grouped.mapNotNull { it.consentTemplate }.flatten()
                        // the templates are updated in place before being sent
                        templates.map { item ->
                            if (item.id == "OFFERS_SUBSCRIPTION") {
                                if (item.currentConsent != null) {
                                    item.currentConsent?.active = true
                                } else
                                    item.setCurrentConsent(Consent(true, null, null, null, null))

                            } else {
                                if (item.currentConsent == null)
                                    item.setCurrentConsent(Consent(false, null, null, null, null))
                            }
                            item
                        }
                        val response = KVApp.apis.getConsentController().updateCustomerConsents(
                            consentTemplatesWrapper = ConsentTemplatesWrapper(templates)
                        )
                        Log2.log("updated consents: ${response.isSuccessful}")

                        // The club event is logged only when the consent update succeeded.
                        if (response.isSuccessful) {
                            FirebaseTracker.logScreenView(
                                LabeledLocationRoute("brisavio_club", "checkout")
                            )
                        }
                    }
                    // Success is published before the reset, so observers see isPaymentSuccess
                    // even though the order state is cleared right after.
                    _state.update {
                        it.copy(
                            isLoading = false,
                            isPaymentSuccess = true
                        )
                    }
                    adyenHelper.reset()
                    callResetOrderState()
                }
            }
        }
    }

    /**
     * iDEAL and Bancontact share the iDEAL hint, and a card payment gets the card hint; any other
     * code, or null, only stops loading and keeps the previous texts.
     */
    private fun updateModeTexts(errorPayment: String?) {
        _state.update {
            when (errorPayment) {
                "kvnAdyenIdeal",
                "kvbAdyenBancontact" ->
                    it.copy(
                        resultTitle = getApplication<KVApplication>().getString(
                            R.string.payment_mode_status_try_ideal_title
                        ),
                        resultText = getApplication<KVApplication>().getString(
                            R.string.payment_mode_status_try_ideal_text
                        ),
                        isLoading = false
                    )
                "kvnAdyenCard" ->
                    it.copy(
                        resultTitle = getApplication<KVApplication>().getString(
                            R.string.payment_mode_status_try_card_title
                        ),
                        resultText = getApplication<KVApplication>().getString(
                            R.string.payment_mode_status_try_card_text
                        ),
                        isLoading = false
                    )
                else ->
                    it.copy(
                        isLoading = false
                    )
            }
        }
    }

    private fun updateErrorState(error: UiError?) {
        _state.update {
            it.copy(isLoading = false, error = error)
        }
    }

    /**
     * Refreshes all cart-derived fields in one update, then reloads payment modes with the current
     * selection so it survives the reload.
     */
    class UpdateCartState(
        private val viewModel: PaymentViewModel,
        private val checkoutType: CheckoutDeliveryType
    ) {
        suspend operator fun invoke(cartUiModel: CartUiModel?, error: UiError?) {
            // While a payment is busy the passed error is suppressed and the state's error is
            // cleared to null.
            val displayError = if (viewModel.isPaymentBusy) null else error
            val groups = cartUiModel?.cart?.deliveryOrderGroups.orEmpty()
            val deliveries = viewModel.buildDeliveryItems(groups, cartUiModel)
            val destination = cartUiModel?.cart?.deliveryAddress
            val destinationName = destination?.fullName()
            // Delivery uses the customer's address; every other type takes the store address of
            // the first entry that has a pickup point, or null if there is none.
            val destinationAddress = when (checkoutType) {
                CheckoutDeliveryType.DELIVERY -> destination?.formatAddress(true)
                else -> cartUiModel?.cart?.entries
                    ?.find { it.deliveryPointOfService != null }
                    ?.toOrderEntryUiModel()
                    ?.storeAddress
            }
            val formattedInfo = viewModel.formatDeliveryInfo(checkoutType, cartUiModel?.cart)
            viewModel._state.update {
                it.copy(
                    cart = cartUiModel,
                    checkoutType = checkoutType,
                    destinationName = destinationName,
                    destinationAddress = destinationAddress,
                    formattedInfo = formattedInfo,
                    deliveries = deliveries,
                    irrelevantChangesTimestamp = System.currentTimeMillis(),
                    error = displayError
                )
            }
            // Read after the update above, so it sees the selection still held before the payment
            // modes are reloaded.
            val primaryMode = viewModel._state.value.paymentModes?.find { it.isSelected }?.paymentMode?.code
            viewModel.loadPaymentModes(primaryMode)
            viewModel.loadPayWithPoints()
            viewModel.loadUspItems()
            viewModel.loadConsentStatus()
        }
    }

    class LoadingToggle(private val viewModel: PaymentViewModel) : (Boolean) -> Unit {
        override fun invoke(loading: Boolean) {
            viewModel._state.update {
                it.copy(isLoading = loading)
            }
        }
    }

    object NoOp : () -> Unit {
        override fun invoke() = Unit
    }
}
