/*
 * Drives the checkout payment screen through a single StateFlow of PaymentUiState, which every
 * action changes by copying the current value. setCheckoutType starts collecting the cart. Each
 * cart result passes through UpdateCartState, which rebuilds the delivery groups and addresses and
 * then reloads payment modes, pay-with-points, selling points and consent status. pay places an
 * order and opens a drop-in session through adyenManager. handlePaymentResult checks the payment
 * status with the server, sends consents, and either raises the order-confirmation flag or resets
 * the session and sets a pickup delivery promise again. The Finished branch reads the order that
 * pay stored, so setCheckoutType must come before pay and pay before handlePaymentResult.
 */
package app.ui.payment

import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.gartetra.asw.consumer2.network.model.order.GiftCard
import com.gartetra.asw.consumer2.network.model.store.StoreMasterData
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.network.controller.CartController
import app.ui.store.DeliveryPromiseUiModel
import app.error.throwableToUiError
import app.payment.ui.toPayWithPointsUiModel
import app.payment.ui.toPaymentModeUiModels
import app.delivery.DeliveryOption
import app.repository.CartRepository
import app.ui.cart.CartUseCase
import checkout.DeliveryOrderEntryGroupUiModel
import checkout.FulfilmentChannel
import checkout.create
import checkout.toEntryGroupItem
import app.payment.ui.PaymentModeUiModel
import app.repository.CartState
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryOrderEntryGroup
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import consents.ConsentsUseCase
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.getLanguageCode
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.FirebaseTracker
import app.error.UiError
import app.error.responseToUiError
import app.ext.formatAddress
import app.ext.fullName
import logging.AppLogger as Log2
import app.order.ui.CartUiModel
import app.routes.LabeledLocationRoute
import checkout.CheckoutDeliveryType
import com.adyen.checkout.dropin.SessionDropInResult
import com.gartetra.asw.consumer2.network.model.consent.Consent
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplatesWrapper
import com.gartetra.asw.consumer2.network.model.order.OrderProceed
import com.gartetra.asw.consumer2.network.model.order.PaymentReturn
import com.adyen.checkout.sessions.core.SessionModel
import kotlinx.coroutines.flow.asStateFlow
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.KVApp as KVApplication

/**
 * Network work runs either on the injected applicationScope with its dispatcher, so it outlives
 * the screen, or on viewModelScope, which is cancelled with the screen. Each method states which
 * scope it uses.
 */
class PaymentViewModel @Inject constructor(
    application: KVApplication,
    private val applicationScope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val cartController: CartController,
    private val adyenManager: AdyenManager,
    private val cartUseCase: CartUseCase,
    private val cartRepository: CartRepository,
    private val getConsentsUseCase: ConsentsUseCase
) : AndroidViewModel(application) {
    /**
     * The only writable state. Every write goes through update, which applies the copy atomically,
     * so coroutines on different scopes do not lose each other's changes.
     */
    private var _state = MutableStateFlow(PaymentUiState())
    /**
     * Read-only view that the UI collects.
     */
    val state: StateFlow<PaymentUiState> = _state.asStateFlow()

    /**
     * Collector that copies each emitted User into the state.
     */
    private val userStateUpdater = UserStateUpdater()

    /**
     * Runs on applicationScope, so the request finishes even if the screen closes. On success the
     * gift card sheet is closed and the cart reloaded; on failure the response's error is shown.
     */
    fun addGiftCardToCart(giftCard: GiftCard) {
        applicationScope.launch(dispatcher) {
            // A card without a number does nothing at all: no request is sent and no error is
            // shown.
            giftCard.cardNumber?.also { cardNumber ->
                cartController.addGiftCard(cardNumber).apply {
                    if (isSuccessful) {
                        // The sheet is closed before the refresh, so the entered card disappears
                        // even if the refresh is slow.
                        callResetPaymentState()
                        cartUseCase.refreshCart()
                    } else {
                        _state.update {
                            it.copy(
                                error = this@apply.responseToUiError()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Called after the user cancels the drop-in. It sends the selected pickup delivery promise
     * again. Every branch resets adyenManager and the order and turns loading off, so a cancelled
     * payment always leaves the screen ready for a new pay call.
     */
    private fun adyenDeliveryPromise(
        storeMasterData: StoreMasterData?,
        options: List<DeliveryPromiseUiModel>?
    ) {
        applicationScope.launch(dispatcher) {
            if (storeMasterData != null && options != null) {
                // Name and code joined by a space and upper-cased, e.g. name "Zuid" and code
                // "4521" become "ZUID 4521".
                val storeName =
                    "${storeMasterData.name} ${storeMasterData.code}".uppercase()
                // Only the first selected option counts. If none is selected, the error branch
                // below is taken without any request.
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
                    // On success the cart repository is reloaded, so the screen shows the cart as
                    // the server now has it.
                    if (response.isSuccessful) {
                        adyenManager.reset()
                        callResetOrderState()
                        _state.update { it.copy(isLoading = false) }
                        cartRepository.refresh()
                    } else {
                        adyenManager.reset()
                        callResetOrderState()
                        _state.update {
                            it.copy(
                                isLoading = false,
                                deliveryPromiseError = (
                                    Throwable("can't set delivery promise")
                                ).throwableToUiError()
                            )
                        }
                    }
                } else {
                    adyenManager.reset()
                    callResetOrderState()
                    _state.update {
                        it.copy(
                            isLoading = false,
                            deliveryPromiseError = (
                                Throwable("can't set delivery promise")
                            ).throwableToUiError()
                        )
                    }
                }
            } else {
                // A missing store or missing options only resets; no delivery promise error is
                // shown.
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
     * Called after a drop-in Error. handlePaymentResult has already reset adyenManager and the
     * order, so the request branches here do not reset them. On success only the cart is reloaded
     * and isLoading is left as it is. A missing store or missing options does nothing at all.
     */
    fun adyenDeliveryPromiseRetry(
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
                                deliveryPromiseError = (
                                    Throwable("can't set delivery promise")
                                ).throwableToUiError()
                            )
                        }
                    }
                } else {
                    adyenManager.reset()
                    callResetOrderState()
                    _state.update {
                        it.copy(
                            isLoading = false,
                            deliveryPromiseError = (
                                Throwable("can't set delivery promise")
                            ).throwableToUiError()
                        )
                    }
                }
            }
        }
    }

    /**
     * Called when a finished payment's status is not SUCCESS. It has the same steps and outcomes
     * as adyenDeliveryPromiseRetry.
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
                                deliveryPromiseError = (
                                    Throwable("can't set delivery promise")
                                ).throwableToUiError()
                            )
                        }
                    }
                } else {
                    adyenManager.reset()
                    callResetOrderState()
                    _state.update {
                        it.copy(
                            isLoading = false,
                            deliveryPromiseError = (
                                Throwable("can't set delivery promise")
                            ).throwableToUiError()
                        )
                    }
                }
            }
        }
    }

    /**
     * An inner class, so it can write the outer _state directly.
     */
    private inner class UserStateUpdater : FlowCollector<User> {
        override suspend fun emit(user: User) {
            updateUser(user)
        }

        private fun updateUser(user: User) {
            _state.update { it.copy(user = user) }
        }
    }

    /**
     * Handles the drop-in outcome. Cancel sets the delivery promise again. Error resets the
     * session and shows payment-mode error texts. Finished asks the server for the payment status
     * and, on SUCCESS, sends consents and raises goToOrderConfirmation.
     */
    fun handlePaymentResult(
        result: SessionDropInResult,
        storeMasterData: StoreMasterData?,
        deliveries: List<DeliveryPromiseUiModel>?
    ) {
        viewModelScope.launch {
            Log2.log("SessionDropInResult status: $result")
            when (result) {
                is SessionDropInResult.CancelledByUser -> {
                    // adyenDeliveryPromise itself launches on applicationScope, so this nested
                    // launch returns at once and the request outlives the screen.
                    viewModelScope.launch {
                        adyenDeliveryPromise(storeMasterData, deliveries)
                    }
                    return@launch
                }
                is SessionDropInResult.Error -> {
                    // The session and order are dropped before the promise is set again, so the
                    // next pay call places a new order.
                    adyenManager.reset()
                    callResetOrderState()
                    viewModelScope.launch {
                        adyenDeliveryPromiseRetry(storeMasterData, deliveries)
                    }
                    // The selected mode's code picks the error texts, e.g. "kvnAdyenCard" gets the
                    // card title and text. No selected mode only turns loading off.
                    val errorPayment = _state.value.paymentModeList?.find { it.isSelected }?.paymentMode?.code
                    updateModeTexts(errorPayment)
                }
                is SessionDropInResult.Finished -> {
                    // The order that pay stored. Without one, both the order code and requestId
                    // are sent as empty strings.
                    val session = _state.value.order

                    val paymentResponse = KVApp.apis.orderController.requestPaymentStatus(
                        code = session?.code ?: "",
                        userId = "current",
                        data = hashMapOf(
                            "requestId" to (session?.paymentSession?.checkoutId ?: ""),
                            "result" to (result.result.sessionResult ?: "")
                        )
                    )
                    // An HTTP failure shows the response error and drops the session and order,
                    // but sets no delivery promise.
                    if (!paymentResponse.isSuccessful) {
                        updateErrorState(paymentResponse.responseToUiError())
                        adyenManager.reset()
                        callResetOrderState()
                        return@launch
                    }
                    // From here until the status is rejected or the screen is reset,
                    // UpdateCartState drops incoming errors, so a cart refresh racing the finished
                    // payment does not show an error over it.
                    isPaymentBusy = true
                    // The NEWSLETTER event is logged as soon as the status call succeeds, before
                    // the status itself is checked.
                    val consents = _state.value.currentSelectedConsents
                    if (consents?.contains(ConsentType.NEWSLETTER) == true) {
                        FirebaseTracker.logEvent(
                            LabeledLocationRoute("regular", "checkout")
                        )
                    }
                    val template = PaymentReturn.Status.SUCCESS
                    Log2.log("paymentResponse.isSuccessful: ${paymentResponse.isSuccessful}")
                    val paymentReturn = paymentResponse.body
                    // From here the body's status decides: a null body or any status other than
                    // SUCCESS counts as an unpaid order.
                    if (!paymentResponse.isSuccessful || paymentReturn?.status != template) {
                        // Cart errors are shown again, since the payment did not go through.
                        isPaymentBusy = false
                        adyenManager.reset()
                        callResetOrderState()
                        viewModelScope.launch {
                            adyenDeliveryPromiseAlt(storeMasterData, deliveries)
                        }
                        val code2 = _state.value.paymentModeList?.find { it.isSelected }?.paymentMode?.code
                        updateModeTexts(code2)
                        return@launch
                    }

                    // send the consent
                    val consentPayment = _state.value.currentSelectedConsents
                    // For a member-newsletter choice, all consent templates are loaded.
                    // OFFERS_SUBSCRIPTION is switched on, and every other template that has no
                    // consent gets an inactive one. Consents that other templates already have are
                    // left as they are. The whole list is then sent.
                    if (consentPayment?.contains(ConsentType.MEMBER_NEWSLETTER) == true) {
                        val grouped = getConsentsUseCase.execute()
                        // Groups with no templates are skipped, and the rest are merged into one
                        // list.
                        val templates = grouped.mapNotNull { it.consentTemplate }.flatten()
                        // the templates are updated in place before being sent
                        templates.map { item ->
                            if (item.id == "OFFERS_SUBSCRIPTION") {
                                if (item.currentConsent != null) {
                                    item.currentConsent?.active = true
                                } else
                                    item.currentConsent = (Consent(true, null, null, null, null))

                            } else {
                                if (item.currentConsent == null)
                                    item.currentConsent = (Consent(false, null, null, null, null))
                            }
                            item
                        }
                        // A failed consent update is only logged; the order confirmation below
                        // still goes ahead.
                        val response = KVApp.apis.consentController.updateCustomerConsents(
                            consents = ConsentTemplatesWrapper(templates)
                        )
                        Log2.log("updated consents: ${response.isSuccessful}")

                        // The club event is logged only when the server accepted the consents.
                        if (response.isSuccessful) {
                            FirebaseTracker.logEvent(
                                LabeledLocationRoute("brisavio_club", "checkout")
                            )
                        }
                    }
                    // goToOrderConfirmation is the UI's signal to leave for the confirmation
                    // screen. isPaymentBusy stays true until reset is called.
                    _state.update {
                        it.copy(
                            isLoading = false,
                            goToOrderConfirmation = true
                        )
                    }
                    adyenManager.reset()
                    callResetOrderState()
                    // the paid order took the cart: the cart (and its badge) is reloaded
                    cartRepository.refresh()
                }
            }
        }
    }

    /**
     * Maps a payment mode code to an error title and subtitle from resources, and always turns
     * loading off. "kvnAdyenIdeal" and "kvbAdyenBancontact" share one pair of strings. Any other
     * code, or null, keeps whatever texts the state already had.
     */
    private fun updateModeTexts(errorPayment: String?) {
        _state.update {
            when (errorPayment) {
                "kvnAdyenIdeal",
                "kvbAdyenBancontact" ->
                    it.copy(
                        paymentErrorTitle = getApplication<KVApplication>().getString(
                            R.string.payment_mode_status_try_ideal_title
                        ),
                        paymentErrorSubtitle = getApplication<KVApplication>().getString(
                            R.string.payment_mode_status_try_ideal_text
                        ),
                        isLoading = false
                    )
                "kvnAdyenCard" ->
                    it.copy(
                        paymentErrorTitle = getApplication<KVApplication>().getString(
                            R.string.payment_mode_status_try_card_title
                        ),
                        paymentErrorSubtitle = getApplication<KVApplication>().getString(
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

    // The payment route's argument is the checkout type's name; the screen then follows the cart of that checkout.
    fun setCheckoutType(checkoutType: String?) {
        // Matching is exact on the enum name, e.g. "DELIVERY" selects DELIVERY. An unknown or null
        // name stores a null type and collects no cart.
        val type = CheckoutDeliveryType.entries.firstOrNull { type -> type.name == checkoutType }
        _state.update { it.copy(checkoutType = type) }
        type ?: return
        viewModelScope.launch {
            // Each cart callback starts a child coroutine, because UpdateCartState is a suspend
            // call. A good cart is written with no error. An error is passed on only when the cart
            // state is an ErrorState. LoadingToggle drives isLoading while the cart loads.
            cartUseCase.collectCart(
                collectCartInstantly = true,
                isDelivery = type == CheckoutDeliveryType.DELIVERY,
                beforeExecuteCartState = LoadingToggle(this@PaymentViewModel),
                onCartStartCollect = { _, _ -> },
                beforeCartProductsCorrectCallback = NoOp,
                afterCartProductsCorrectCallback = { cart, _, _ -> launch { UpdateCartState(this@PaymentViewModel, type)(cart, null) } },
                errorCallback = { cart, cartState ->
                    if (cartState is CartState.ErrorState) launch { UpdateCartState(this@PaymentViewModel, type)(cart, cartState.error) }
                }
            )
        }
    }

    /**
     * The consent is always removed first, so checking it again never adds a second entry. A null
     * selection is treated as empty, e.g. [NEWSLETTER] with (NEWSLETTER, false) becomes [].
     */
    fun onConsentChanged(consent: ConsentType, checked: Boolean) = _state.update {
        val consents = it.currentSelectedConsents.orEmpty() - consent
        it.copy(currentSelectedConsents = if (checked) consents + consent else consents)
    }

    // A tap on a terms box accepts the terms, or withdraws them when they were accepted.
    fun updateConsent(consent: ConsentType) =
        onConsentChanged(consent, _state.value.currentSelectedConsents?.contains(consent) != true)

    fun onPaymentMethodSelected(mode: PaymentModeUiModel) {
        // Exactly the modes whose code equals the chosen code are marked selected, and every other
        // mode is cleared. The choice is shown before the server is told.
        _state.update { s -> s.copy(paymentModeList = s.paymentModeList?.map { it.copy(isSelected = it.paymentMode.code == mode.paymentMode.code) }) }
        // A null code is sent as an empty string. The response is not checked, so a failed call
        // leaves the local selection standing.
        viewModelScope.launch { cartController.setPaymentMode(mode.paymentMode.code ?: "") }
    }

    // Pays part of the cart with the points on offer, or stops doing so.
    fun switchPayWithPoints(checked: Boolean) {
        viewModelScope.launch {
            // Uses the points offered by the last loaded model, or 0 if none is loaded yet.
            val points = _state.value.payWithPointsUiModel?.entry?.points ?: 0
            val response = if (checked) cartController.payWithPoints(points) else cartController.deletePayWithPoints()
            // On success the cart is reloaded, which through UpdateCartState reloads the
            // pay-with-points model as well.
            if (response.isSuccessful) cartUseCase.refreshCart() else updateErrorState(response.responseToUiError())
        }
    }

    // The entered gift card with its balance, for the gift card sheet's details.
    fun getGiftCardDetail(cardNumber: String) {
        viewModelScope.launch {
            // A failed balance check keeps any earlier giftCardInfo and shows the error.
            val response = KVApp.apis.giftcardController.checkBalance(cardNumber)
            if (response.isSuccessful) _state.update { it.copy(giftCardInfo = response.body) }
            else updateErrorState(response.responseToUiError())
        }
    }

    fun removeGiftCard(giftCard: GiftCard) {
        viewModelScope.launch {
            // A card without a number is sent as an empty string.
            val response = cartController.removeGiftCard(giftCard.cardNumber ?: "")
            if (response.isSuccessful) cartUseCase.refreshCart() else updateErrorState(response.responseToUiError())
        }
    }

    fun retry() {
        // The error is cleared first, so the error view disappears while the cart reloads.
        _state.update { it.copy(error = null) }
        cartUseCase.refreshCart()
    }

    // The products of each delivery group, for the overview sheet.
    fun getProductsOverview() = _state.update { s -> s.copy(productsOverview = s.deliveryOrderGroups?.map { it.toEntryGroupItem() }) }

    /**
     * Closes the overview sheet by clearing its items.
     */
    fun clearProductsOverview() = _state.update { it.copy(productsOverview = null) }

    // A later visit of the payment screen starts without the last attempt's session, order or outcome.
    fun reset() {
        // Clearing the flag lets cart errors show again after a completed payment.
        isPaymentBusy = false
        adyenManager.reset()
        callResetOrderState()
        _state.update { it.copy(goToOrderConfirmation = false, error = null, paymentErrorTitle = null, paymentErrorSubtitle = null) }
    }

    /**
     * Places the order for the current cart and opens the payment session it returns; the drop-in
     * pays it and its result comes back through handlePaymentResult.
     */
    fun pay() {
        viewModelScope.launch {
            // Loading stays on until the order is placed or fails. On success the drop-in takes
            // over.
            _state.update { it.copy(isLoading = true) }
            // The cart code comes from the repository's current value; with no cart it is sent as
            // an empty string.
            val response = KVApp.apis.orderController.placeOrder(
                cartId = cartRepository.cartStateFlow.value.cart?.code ?: "",
                gdprInfo = OrderProceed.GDPRInfo()
            )
            val order = response.body
            // A successful response without a body counts as a failure.
            if (!response.isSuccessful || order == null) {
                updateErrorState(response.responseToUiError())
                return@launch
            }
            // The session model must be set before startSession. A missing payment session gives
            // an empty id and null session data.
            adyenManager.sessionModel = SessionModel(
                id = order.paymentSession?.checkoutId ?: "",
                sessionData = order.paymentSession?.sessionData
            )
            adyenManager.startSession()
            // startPayment tells the UI to open the drop-in. The stored order is what
            // handlePaymentResult later reads for its status call.
            _state.update { it.copy(isLoading = false, startPayment = true, order = order, orderNumber = order.code) }
        }
    }

    // True from a successful status call until the status is not SUCCESS or the screen is reset; UpdateCartState then drops cart errors.
    internal var isPaymentBusy = false

    // Forgets the order of the last payment attempt, so the next attempt starts a new one.
    private fun callResetOrderState() {
        // Called on every path that ends a payment attempt: cancel, error, failed status,
        // confirmation and reset.
        _state.update { it.copy(startPayment = false, order = null) }
    }

    // After a gift card is applied the entered card is forgotten and its sheet closed.
    private fun callResetPaymentState() {
        _state.update { it.copy(giftCardInfo = null, showGiftCardPopup = false) }
    }

    // One group per delivery order group of the cart, numbered from 1, typed by its channel.
    internal fun buildDeliveryItems(
        groups: List<DeliveryOrderEntryGroup>,
        cartUiModel: CartUiModel?
    ): List<DeliveryOrderEntryGroupUiModel> = groups.mapIndexed { i, group ->
        val type = when {
            // A group flagged both digital and marketplace counts as DIGITAL. For example, groups
            // [digital, marketplace, neither] become numbers 1, 2, 3 with types DIGITAL, TP and
            // FP.
            group.digital == true -> FulfilmentChannel.DIGITAL
            group.marketplace == true -> FulfilmentChannel.TP
            else -> FulfilmentChannel.FP
        }
        group.create(entryGroupNumber = i + 1, seller = group.shopName, type = type)
    }

    // Pickup shows the pickup store's name; delivery the shipping option chosen for the first-party group.
    internal fun formatDeliveryInfo(checkoutType: CheckoutDeliveryType, cart: Cart?): String? = when (checkoutType) {
        // Null flags count as false, so a group with neither flag set is first-party. Pickup uses
        // the first cart entry that has a point of service.
        CheckoutDeliveryType.DELIVERY -> cart?.deliveryOrderGroups
            ?.firstOrNull { it.digital != true && it.marketplace != true }?.selectedShippingOption?.name
        else -> cart?.entries?.firstNotNullOfOrNull { it.deliveryPointOfService }?.displayName
    }

    // The cart's payment modes; the mode selected before stays selected.
    internal suspend fun loadPaymentModes(currentCode: String?) {
        // A failed request keeps the previous list. The caller passes the old selected code, so
        // the choice survives a reload.
        val response = cartController.getPaymentModes(FieldsRequested.FULL)
        if (response.isSuccessful) {
            _state.update {
                it.copy(paymentModeList = response.body?.toPaymentModeUiModels(getApplication(), true, currentCode))
            }
        }
    }

    internal suspend fun loadPayWithPoints() {
        // A failed request keeps the previous model.
        val response = cartController.getPayWithPoints()
        if (response.isSuccessful) {
            _state.update { it.copy(payWithPointsUiModel = response.body?.toPayWithPointsUiModel()) }
        }
    }

    // Same selling points as the cart shows: e-mail delivery for an all-digital cart, else by seller.
    internal fun loadUspItems() {
        // Without cart entries nothing changes. An empty list passes the first all() check and so
        // gets EMAIL_DELIVERY.
        val entries = _state.value.cartUiModel?.cart?.entries ?: return
        val items = mutableListOf<DeliveryOption>()
        when {
            entries.all { it.product?.digitalProduct == true && it.product?.digitalInfo != null } ->
                items.add(DeliveryOption.EMAIL_DELIVERY)
            // A product with a null marketplace flag fails both this check and the next one, so a
            // cart containing one falls to the mixed list.
            entries.all { it.product?.marketplaceProduct == false } -> items.addAll(listOf(
                DeliveryOption.NEXT_DAY_DELIVERY, DeliveryOption.STORE_PICKUP,
                DeliveryOption.FREE_SHIPPING_THRESHOLD, DeliveryOption.FREE_RETURN))
            entries.all { it.product?.marketplaceProduct == true } -> items.addAll(listOf(
                DeliveryOption.DELIVERED_IN_DAYS, DeliveryOption.FREE_SHIPPING_THRESHOLD,
                DeliveryOption.FREE_RETURN_VIA_PARTNER))
            else -> items.addAll(listOf(
                DeliveryOption.DELIVERED_IN_DAYS, DeliveryOption.FREE_SHIPPING_THRESHOLD,
                DeliveryOption.FREE_RETURN))
        }
        // The points item is always appended last, whatever the cart holds.
        items.add(DeliveryOption.GRATIS_POINTS)
        _state.update { it.copy(uspItems = items) }
    }

    // The member newsletter switch is offered while the offers subscription consent is not given.
    internal suspend fun loadConsentStatus() {
        // Only the first OFFERS_SUBSCRIPTION template found counts. If there is none, the switch
        // is hidden.
        val template = getConsentsUseCase.execute()
            .flatMap { it.consentTemplate.orEmpty() }
            .firstOrNull { it.id == "OFFERS_SUBSCRIPTION" }
        _state.update { it.copy(showMemberNewsletter = template != null && template.currentConsent?.active != true) }
    }

    /**
     * Any error also ends loading, so the spinner never stays on under an error.
     */
    private fun updateErrorState(error: UiError?) {
        _state.update {
            it.copy(isLoading = false, error = error)
        }
    }

    /**
     * Writes one cart result into the screen state, then reloads the data that depends on the
     * cart.
     */
    class UpdateCartState(
        private val viewModel: PaymentViewModel,
        private val checkoutType: CheckoutDeliveryType
    ) {
        suspend operator fun invoke(cartUiModel: CartUiModel?, error: UiError?) {
            // While a paid order is being completed, errors are dropped but the cart is still
            // written.
            val displayError = if (viewModel.isPaymentBusy) null else error
            val groups = cartUiModel?.cart?.deliveryOrderGroups.orEmpty()
            val deliveries = viewModel.buildDeliveryItems(groups, cartUiModel)
            val destination = cartUiModel?.cart?.deliveryAddress
            val destinationName = destination?.fullName()
            // Delivery formats the cart's delivery address. Pickup formats the address of the
            // first entry's point of service.
            val destinationAddress = when (checkoutType) {
                CheckoutDeliveryType.DELIVERY -> destination?.formatAddress(true)
                else -> cartUiModel?.cart?.entries
                    ?.find { it.deliveryPointOfService != null }
                    ?.deliveryPointOfService?.address.formatAddress()
            }
            val formattedInfo = viewModel.formatDeliveryInfo(checkoutType, cartUiModel?.cart)
            // The timestamp differs on every call. Since StateFlow skips a value equal to the
            // current one, every cart result still reaches the UI even when the cart itself is
            // unchanged.
            viewModel._state.update {
                it.copy(
                    cartUiModel = cartUiModel,
                    checkoutType = checkoutType,
                    firstPartyRecipient = destinationName,
                    firstPartyAddress = destinationAddress,
                    firstPartyDeliveryText = formattedInfo,
                    deliveryOrderGroups = deliveries,
                    timestamp = System.currentTimeMillis(),
                    error = displayError
                )
            }
            // The current selection is read before the reload, so loadPaymentModes can keep it
            // selected.
            val primaryMode = viewModel._state.value.paymentModeList?.find { it.isSelected }?.paymentMode?.code
            viewModel.loadPaymentModes(primaryMode)
            viewModel.loadPayWithPoints()
            // loadUspItems reads the cartUiModel written just above, so it must run after that
            // update.
            viewModel.loadUspItems()
            viewModel.loadConsentStatus()
        }
    }

    /**
     * Function object that collectCart calls to switch isLoading on and off.
     */
    class LoadingToggle(private val viewModel: PaymentViewModel) : (Boolean) -> Unit {
        override fun invoke(loading: Boolean) {
            viewModel._state.update {
                it.copy(isLoading = loading)
            }
        }
    }

    /**
     * Callback that does nothing, for cart steps the screen ignores.
     */
    object NoOp : () -> Unit {
        override fun invoke() = Unit
    }
}
