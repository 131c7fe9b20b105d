/*
 * Holds the checkout screen's state in one StateFlow and drives it from two directions: every cart
 * emitted by the cart repository is folded into it by CheckoutStateCollector, and user actions
 * (choosing delivery or pickup, a store, a slot, a delivery promise or an address) call the cart
 * endpoints and then reload the cart, so the server's view comes back through that collector.
 * Loading is raised before network work and lowered by loadDeliverySlots or by the store-setting
 * step. One-shot flags such as shouldNavigateToPayment are cleared by the UI through their
 * matching callbacks. Pickup promises load only once a store is in pickupStoreData, and home
 * delivery slots only once the cart's address has a postal code. The address form runs through
 * FormStepUseCase, with CountryDefaultFilter filling or dropping the country, and a separate list
 * backs the store filter so that clearing the filter restores the unfiltered results.
 */
package checkout

import androidx.lifecycle.ViewModel
import app.analytics.FirebaseTracker
import app.error.ErrorType
import app.error.errorsToUiError
import app.checkout.events.StoreSelectedEvent
import app.order.ui.toOrderEntryUiModel
import app.order.ui.toSellerInfoUiModel
import app.ui.store.DeliveryOption
import app.ui.store.PickupStoreResponseUiModel
import app.repository.CartRepository
import app.repository.CartState
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryOrderEntryGroup
import com.gartetra.asw.consumer2.network.model.store.DeliveryPromiseSearchOption
import com.gartetra.asw.consumer2.network.model.store.StoreMasterData
import com.gartetra.asw.consumer2.network.network.controller.CartController
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import nl.brisavio.customer.app.core.KVApp
import org.koin.java.KoinJavaComponent
import app.delivery.FormType
import app.form2.FormStepUseCase
import app.ui.store.DeliveryPromiseUiModel
import app.ui.store.toUiModel
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.address.Country
import com.gartetra.asw.consumer2.network.model.cart.Cart
import nl.brisavio.customer.app.core.appContext
import nl.brisavio.customer.app.core.getCountryCode
import nl.brisavio.customer.app.core.getLanguageCode
import com.google.gson.JsonObject

class CheckoutViewModel : ViewModel() {

    /**
     * Every change goes through update { copy(...) }, which retries on contention, so coroutines
     * that finish at the same time merge their fields instead of overwriting each other with a
     * stale snapshot.
     */
    private val _uiState = MutableStateFlow(CheckoutUiState())
    /**
     * Stash of the unfiltered store list for FilterStoresListSuspend; while it is empty no filter
     * is active, so its emptiness doubles as the filter flag.
     */
    private val allStores = mutableListOf<PickupStoreResponseUiModel>()
    /**
     * A getter rather than a stored value: the controller is looked up from the app-wide API
     * holder on every access.
     */
    private val cartController: CartController
        get() = KVApp.apis.cartController
    // After a pickup store is set the cart changed on the server: the cart repository reloads it.
    private val cartRepository: CartRepository
        get() = KoinJavaComponent.get(CartRepository::class.java)
    /**
     * Each access builds a new service whose refresh reloads the cart; the new cart emission
     * reaches CheckoutStateCollector, which rebuilds the state.
     */
    private val pickupService: PickupStoreService
        get() = PickupStoreService { cartRepository.refresh() }

    /**
     * A single-method interface, so a lambda can stand for it, as in the getter above.
     */
    fun interface PickupStoreService {
        fun refresh()
    }

    /**
     * Returns false as written, so the guard in updateCheckoutState depends on address
     * completeness alone.
     */
    private fun isCheckoutLocked(): Boolean = false
    // The delivery modes of the cart for the user's country (else the app's) become the checkout options.
    private suspend fun refreshDeliveryOptions() {
        // Example: a default address with iso code "NL" is used as is; with no user or no address
        // the app's country code is upper-cased, so "nl" becomes "NL".
        val countryIso = KVApp.user?.defaultAddress?.country?.isoCode ?: getCountryCode().uppercase()
        val response = cartController.getDeliveryModes(countryIso = countryIso)
        // A failed call or an empty body leaves the previous deliveryModes in place and sets no
        // error.
        response.body?.let { modes -> _uiState.update { it.copy(deliveryModes = modes.toDeliveryOptionList()) } }
    }
    /**
     * Groups are numbered from 1 in list order. Digital is checked before marketplace, so a group
     * flagged as both is DIGITAL, and a null flag counts as false. E.g. [marketplace, plain,
     * digital] gives TP #1, FP #2, DIGITAL #3.
     */
    private fun mapGroups(groups: List<DeliveryOrderEntryGroup>): List<DeliveryOrderGroup> = groups.mapIndexed { i, group ->
        val type = when {
            group.digital == true -> FulfilmentChannel.DIGITAL
            group.marketplace == true -> FulfilmentChannel.TP
            else -> FulfilmentChannel.FP
        }
        group.create(entryGroupNumber = i + 1, seller = group.shopName, type = type)
    }
    /**
     * Read-only view for the UI; only this class writes to the mutable flow.
     */
    val state: StateFlow<CheckoutUiState> = _uiState.asStateFlow()

    fun isOnlyDelivery(): Boolean = _uiState.value.isOnlyDelivery

    // The store picked in the store list becomes the cart's pickup store; index is its 1-based place in the list.
    fun selectStore(store: StoreMasterData?, index: Int) {
        // A null store returns before loading is raised, so no spinner is left running.
        store ?: return
        // Loading is raised before the coroutine starts; SetStoreForPickupSuspend lowers it on
        // both success and failure.
        setLoading(true)
        viewModelScope.launch { SetStoreForPickupSuspend(store, index).setStoreForPickup() }
    }

    /**
     * Runs synchronously on the caller's thread and makes no network call.
     */
    fun setFilter(option: DeliveryOption?) = FilterStoresListSuspend(option).filterStoresList()

    fun getShopDetail(shopId: String) {
        // The result lands in shopDetail, or in error on failure; showStoreSelectPopup clears
        // shopDetail again.
        viewModelScope.launch { MarketplaceSellerInfoSuspend(shopId).getMarketplaceSellerInfo() }
    }

    fun resetStoreDetail() = _uiState.update { it.copy(storeDetail = null) }

    /**
     * Without pickupStoreData, loadDeliverySlots fetches no promises and startPickupCheckout opens
     * the store sheet unless a pickup order entry exists.
     */
    fun clearPickupStore() = _uiState.update { it.copy(pickupStoreData = null) }

    // Checkout host screen: the cart state drives this state; address form, flags and the choices of the page.
    val addressState = FormStepUseCase(customUpdater = CountryDefaultFilter)

    /**
     * Collection lasts as long as viewModelScope and stops when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            KoinJavaComponent.get<CartRepository>(CartRepository::class.java).cartStateFlow.collect(CheckoutStateCollector())
        }
    }

    fun getSuggestedAddress() {
        // Data and fields are read before the coroutine runs, so edits made while the request is
        // in flight are not part of the lookup.
        val data = addressState.state.value.updatedData
        val fields = addressState.state.value.currentStepFields
        viewModelScope.launch {
            // If any of the three keys is missing or is not a String, the lookup ends silently.
            val postalCode = data?.get("postalCode") as? String ?: return@launch
            val line2 = data["line2"] as? String ?: return@launch
            val country = data["country"] as? String ?: return@launch
            val response = KVApp.apis.addressController.getAddressSuggestion(Address(country = Country(country), line2 = line2, postalCode = postalCode), "current")
            // Only the first suggestion is used; with none the form is left unchanged.
            val suggestion = response.body?.suggestedAddresses?.firstOrNull() ?: return@launch
            // If the form has no field with that name, firstOrNull passes null as the field.
            suggestion.town?.let { addressState.setFieldValue(fields.firstOrNull { f -> f.name == "town" }, it) }
            suggestion.line1?.let { addressState.setFieldValue(fields.firstOrNull { f -> f.name == "line1" }, it) }
        }
    }

    // The form posts the address to the cart (its submit); the home delivery mode goes with it, then the checkout goes on.
    fun updateAddress() = addressState.validateAndSubmitForm(true) { isValid ->
        if (isValid) viewModelScope.launch {
            // The first DELIVERY option's mode code is set without a slot. With no such option or
            // code the call is skipped, but the cart still reloads and the flags below are still
            // set.
            _uiState.value.deliveryModes?.options?.firstOrNull { it.type == CheckoutType.DELIVERY }?.deliveryMode?.code
                ?.let { cartController.setDeliveryMode(it, null) }
            // The cart is reloaded after the server-side changes so that the collector sees the
            // new address.
            cartRepository.updateCart()
            // profileCompleted stops startDeliveryCheckout from asking for the form again;
            // onNavigatedToPayment resets the navigation flag once the UI has acted on it.
            _uiState.update { s -> s.copy(profileCompleted = true, addressUpdated = true, destination = CheckoutDestination.CHECKOUT_PAGE, shouldNavigateToPayment = true) }
        }
    }

    // Another delivery address: the address form.
    fun editAddress() {
        // The destination changes first, so the form screen shows while the form loads.
        _uiState.update { it.copy(destination = CheckoutDestination.COMPLETE_PROFILE) }
        viewModelScope.launch { addressState.load(FormType.CHECKOUT_COMPLETE_PROFILE_FORM, customUpdater = CountryDefaultFilter) }
    }

    /**
     * One-shot flag: the UI clears it after navigating so that a later state emission does not
     * navigate again.
     */
    fun onNavigatedToPayment() = _uiState.update { it.copy(shouldNavigateToPayment = false) }

    fun onMissingPromotionsShown() = _uiState.update { it.copy(shouldShowMissingPromotions = false) }

    // Home delivery is set on the cart at once, with the user's default address when the cart has none; then its
    // slots load. Pickup goes back to the store chosen before, if any.
    fun onCheckoutOptionSelected(option: DeliveryModeUiModel) {
        // Old slots and the old selected slot are cleared first so that another mode's slots never
        // show; any option enables the proceed button.
        _uiState.update { it.copy(selectedType = option.type, isProceedButtonEnabled = true, deliverySlots = null, selectedSlot = null) }
        viewModelScope.launch {
            if (option.type == CheckoutType.DELIVERY) {
                // A null mode code ends the coroutine before anything is set on the cart.
                cartController.setDeliveryMode(option.deliveryMode.code ?: return@launch, null)
                val address = KVApp.user?.defaultAddress
                // The default address is set only when the cart has none, so an address already on
                // the cart is kept.
                if (_uiState.value.cart?.deliveryAddress == null && address?.id != null) {
                    cartController.setDeliveryAddress(address.id, address.country?.isoCode, null)
                }
                // The reload comes before the slot load because loadDeliverySlots reads the
                // repository's current cart for its address and mode.
                cartRepository.updateCart()
                loadDeliverySlots()
            } else {
                // -1 is passed on to the store-selected event in place of a list position.
                _uiState.value.pickupStoreData?.let { SetStoreForPickupSuspend(it, -1).setStoreForPickup() }
            }
        }
    }

    // The slot is set on the cart with the delivery mode.
    fun selectSlot(slot: DeliverySlotUiModel) {
        // Without a delivery mode on the cart the slot is not selected at all.
        val mode = _uiState.value.cart?.deliveryMode?.code ?: return
        // Selection is updated in the UI before the server call; only slots whose deliverySlot
        // equals the chosen one are marked.
        _uiState.update { it.copy(selectedSlot = slot, deliverySlots = it.deliverySlots?.map { s -> s.copy(isSelected = s.deliverySlot == slot.deliverySlot) }) }
        viewModelScope.launch {
            // The slot is sent as its encoded value with the current mode; the response is not
            // read, and the refresh that follows reloads the cart.
            cartController.setDeliveryMode(mode, slot.deliverySlot.encodedValue)
            pickupService.refresh()
        }
    }

    // Opens the store sheet (its flag is goToPayment).
    fun changeStore() = _uiState.update { it.copy(goToPayment = true) }

    fun dismissMissingProducts() = _uiState.update { it.copy(showMissingProducts = false) }

    /**
     * A click counts as a user selection: it enables the proceed button and reserves the promise
     * on the cart, but does not proceed by itself.
     */
    fun onDeliveryPromiseClick(promise: DeliveryPromiseUiModel) = selectDeliveryPromise(promise, isUserSelection = true)

    // Marks the promise as the selected one; with proceedToPayment the checkout goes on to payment
    // (through the missing promotions page when the cart misses offers).
    fun selectDeliveryPromise(promise: DeliveryPromiseUiModel, proceedToPayment: Boolean = false, isUserSelection: Boolean = false) {
        // Marks exactly the promises whose deliveryPromise equals the given one; once the proceed
        // button is enabled, a later non-user selection leaves it enabled.
        _uiState.update {
            it.copy(
                deliveryPromises = it.deliveryPromises?.map { p -> p.copy(isSelected = p.deliveryPromise == promise.deliveryPromise) },
                isProceedButtonEnabled = isUserSelection || it.isProceedButtonEnabled
            )
        }
        // the user's choice is reserved on the cart, for the store it belongs to
        val store = _uiState.value.pickupStoreData
        // Non-user selections only change the UI state; nothing is sent to the cart.
        if (isUserSelection && store != null) viewModelScope.launch {
            // Name and code joined by a space and upper-cased, e.g. "Centrum" and "12" give
            // "CENTRUM 12", the same key that setStoreForPickup sends.
            cartController.setDeliveryPromiseForPickup("${store.name} ${store.code}".uppercase(), getLanguageCode(), JsonObject().apply {
                addProperty("code", store.code)
                addProperty("uid", promise.deliveryPromise.id)
                // A missing timeslot sends start and end as JSON nulls.
                addProperty("deliveryPromiseStart", promise.deliveryPromise.promisedTimeslot?.fromTime)
                addProperty("deliveryPromiseEnd", promise.deliveryPromise.promisedTimeslot?.toTime)
            })
            pickupService.refresh()
        }
        // Proceeding does not wait for the reservation coroutine to finish.
        if (proceedToPayment) proceed()
    }

    // Pickup needs a store: without one the store sheet opens first.
    fun startPickupCheckout(cart: Cart?) {
        cart ?: return
        // Either a chosen store or a pickup order entry from the cart is enough to proceed.
        if (_uiState.value.pickupStoreData == null && _uiState.value.pickupOrder == null) {
            _uiState.update { it.copy(goToPayment = true) }
        } else {
            proceed()
        }
    }

    // Delivery needs a complete address: without one the address form is loaded and shown.
    fun startDeliveryCheckout(cart: Cart?) {
        cart ?: return
        // An address on the cart, or a form completed earlier in this ViewModel, lets the checkout
        // proceed.
        if (cart.deliveryAddress == null && !_uiState.value.profileCompleted) {
            _uiState.update { it.copy(destination = CheckoutDestination.COMPLETE_PROFILE) }
            viewModelScope.launch { addressState.load(FormType.CHECKOUT_COMPLETE_PROFILE_FORM, customUpdater = CountryDefaultFilter) }
        } else {
            proceed()
        }
    }

    /**
     * When any cart entry has missed offers, only the promotions flag is raised and payment
     * navigation is not flagged.
     */
    private fun proceed() = _uiState.update {
        if (it.anyMissingPromotion) it.copy(shouldShowMissingPromotions = true)
        else it.copy(shouldNavigateToPayment = true)
    }

    /**
     * Clears the error and reloads the cart, which reruns the collector rather than the call that
     * failed.
     */
    fun retry() {
        _uiState.update { it.copy(error = null) }
        pickupService.refresh()
    }

    /**
     * Clears the error and loading together, so no spinner stays on the checkout it returns to.
     */
    fun goBackToCheckout() = _uiState.update { it.copy(error = null, isLoading = false, goBackToCheckout = true) }

    // Closes the store sheet.
    fun goToPayment() = _uiState.update { it.copy(goToPayment = false) }

    /**
     * Hides any seller detail so that only the store popup shows.
     */
    fun showStoreSelectPopup() = _uiState.update { it.copy(shopDetail = null, showStoreSelectPopup = true) }

    /**
     * Free-text store search; the query is kept as currentAddress for the screen.
     */
    fun selectStoreName(query: String) {
        _uiState.update { it.copy(isLoading = true, currentAddress = query) }
        viewModelScope.launch {
            val response = cartController.searchStores(DeliveryPromiseSearchOption.SEARCH.value, null, query)
            val stores = response.body
            // A failed call with no body keeps the previous list. showEmptyPage is true only for a
            // successful call whose result is null or empty, so a failure never shows the empty
            // page.
            _uiState.update {
                it.copy(
                    isLoading = false,
                    closestStores = stores?.map { store -> store.toUiModel(appContext) } ?: it.closestStores,
                    showEmptyPage = response.isSuccessful && stores.isNullOrEmpty(),
                )
            }
        }
    }

    /**
     * Reuses the text search with the user's position address; when that is null, an empty query
     * is sent.
     */
    fun getClosestStores() = selectStoreName(_uiState.value.userPositionAddress.orEmpty())

    // The store's detail page: its place and opening hours, from the store service.
    fun openStoreDetail(store: PickupStoreResponseUiModel) {
        // The store becomes pickupStoreData even when it has no master data, in which case the
        // field is set to null and no detail is fetched.
        val data = store.pickupStoreResponse.pickupLocation?.storeMasterData
        _uiState.update { it.copy(pickupStoreData = data) }
        val code = data?.code ?: return
        viewModelScope.launch {
            // A failed or empty detail response leaves storeDetail unchanged.
            val detail = KVApp.apis.storeController.getStoreDetail(code).body ?: return@launch
            _uiState.update { it.copy(storeDetail = detail.toUiModel(appContext, store)) }
        }
    }

    /**
     * Same state change as goToPayment(): it closes the store sheet.
     */
    fun confirmStoreDetail() = _uiState.update { it.copy(goToPayment = false) }

    fun setPlacedOrder(orderNumber: String?) = _uiState.update { it.copy(placedOrderNumber = orderNumber) }

    private fun setLoading(loading: Boolean) {
        _uiState.update { it.copy(isLoading = loading) }
    }

    /**
     * On success the body, mapped to seller info (or null when empty), goes to shopDetail; on
     * failure the first error group becomes a generic UI error.
     */
    inner class MarketplaceSellerInfoSuspend(private val shopId: String) {
        suspend fun getMarketplaceSellerInfo() {
            val controller = KVApp.apis.marketplaceController
            val response = controller.getShopDetail(shopId)
            if (response.isSuccessful) {
                _uiState.update {
                    val data = response.body
                    it.copy(shopDetail = data?.toSellerInfoUiModel())
                }
            } else {
                _uiState.update {
                    // Only the first error group reaches errorsToUiError, and it may be null.
                    val rawErrors = response.error?.errors?.firstOrNull()
                    it.copy(
                        error = errorsToUiError(
                            type = ErrorType.GENERIC,
                            errors = rawErrors
                        )
                    )
                }
            }
        }
    }

    // Applies each new cart state to the checkout state and loads delivery options once the default address is complete
    inner class CheckoutStateCollector : FlowCollector<CartState> {
        /**
         * Flow collection handles one emission at a time, so state updates from two carts never
         * interleave here.
         */
        override suspend fun emit(value: CartState) {
            updateCheckoutState(value)
        }

        suspend fun updateCheckoutState(value: CartState) {
            val cart = value.cart

            // A null cart counts as not delivery-only.
            val hdo = cart?.homeDeliveryOnly == true
            // The first entry with a pickup point becomes pickupOrder; with none it is null.
            val pickupStore = cart?.entries?.firstOrNull {
                it.deliveryPointOfService != null
            }
                ?.toOrderEntryUiModel()
            val deliveryOrderGroups = cart?.deliveryOrderGroups ?: emptyList()
            val groups = mapGroups(deliveryOrderGroups)

            _uiState.update {
                // This reads the groups mapped from this cart emission, so the address fields
                // match the new groups.
                val fpGroup = groups.firstOrNull { group ->
                    group.type == checkout.FulfilmentChannel.FP
                }
                val tpGroup = groups.filter { group ->
                    group.type == checkout.FulfilmentChannel.TP
                }
                // Worked cases for selectedType: delivery-only cart gives DELIVERY; an earlier
                // PICKUP choice is kept; NONE with a cart mode that maps to DELIVERY gives
                // DELIVERY; NONE with no mode on the cart gives PICKUP; NONE with a null cart
                // stays NONE. The timestamp changes on every emission, so the state differs even
                // when the cart is equal and the StateFlow still emits.
                it.copy(
                    cart = cart,
                    isOnlyDelivery = hdo,
                    // Until the user picks one, the checkout's type is the cart's delivery mode (the type selector shows
                    // its options only once a type is chosen).
                    selectedType = if (hdo) CheckoutType.DELIVERY else if (it.selectedType == CheckoutType.NONE) cart?.let { c -> c.deliveryMode?.toDeliveryOption()?.type ?: CheckoutType.PICKUP } ?: CheckoutType.NONE else it.selectedType,
                    pickupOrder = pickupStore,
                    deliveryOrderGroups = groups,
                    deliveryAddress = fpGroup?.let { cart?.deliveryAddress },
                    marketplaceDeliveryAddress = tpGroup?.let { cart?.marketplaceDeliveryAddress },
                    timestamp = System.currentTimeMillis(),
                    anyMissingPromotion = cart?.entries?.any { entry ->
                        !entry.missedOfferMessages.isNullOrEmpty()
                    } == true
                )
            }

            val user = KVApp.user
            val defaultAddress = user?.defaultAddress
            // Complete means a non-empty postal code, town, line1 and line2 plus a non-blank
            // country iso code; no user or no default address counts as incomplete.
            val isAddressComplete = !defaultAddress?.postalCode.isNullOrEmpty() &&
                    !defaultAddress?.town.isNullOrEmpty() &&
                    !defaultAddress?.line1.isNullOrEmpty() &&
                    !defaultAddress?.line2.isNullOrEmpty() &&
                    defaultAddress?.country?.isoCode.isNullOrBlank().not()

            // Options are awaited before slots are loaded; loading is raised here and lowered by
            // loadDeliverySlots when its coroutine ends.
            if (!isCheckoutLocked() && isAddressComplete) {
                refreshDeliveryOptions()
                setLoading(true)
                loadDeliverySlots()
            }
            // the type selector's options come with the cart, whatever the user's address (loaded above when it is complete)
            if (cart != null && _uiState.value.deliveryModes == null) refreshDeliveryOptions()
        }
    }

    // Pickup: the promises of the chosen store; home delivery: the slots for the cart's address. Ends the loading.
    private fun loadDeliverySlots() {
        // Runs in its own coroutine, so callers continue at once; loading is cleared at the end
        // whichever branch ran, including when neither did.
        viewModelScope.launch {
            val cart = cartRepository.cartStateFlow.value.cart
            val store = _uiState.value.pickupStoreData
            // Pickup needs a chosen store; delivery needs a postal code on the cart's address.
            if (_uiState.value.selectedType == CheckoutType.PICKUP && store != null) {
                // Searches by the store code and keeps only the result whose code matches exactly.
                val found = cartController.searchStores(DeliveryPromiseSearchOption.STANDARD.value, getLanguageCode(), store.code).body
                val promises = found?.firstOrNull { it.pickupLocation?.storeMasterData?.code == store.code }?.deliveryPromises
                // Keeps the user's earlier pick by id: old [A selected, B] and new [A, C] give A
                // selected and C not.
                _uiState.update { it.copy(deliveryPromises = promises?.map { p -> p.toUiModel(appContext, null) }?.map { u -> u.copy(isSelected = it.deliveryPromises?.any { o -> o.isSelected && o.deliveryPromise.id == u.deliveryPromise.id } == true) }) }
            } else if (_uiState.value.selectedType == CheckoutType.DELIVERY && cart?.deliveryAddress?.postalCode != null) {
                val slots = KVApp.apis.deliveryController.getDeliverySlots(
                    cartId = cart.code, deliveryModeCode = cart.deliveryMode?.code, postalCode = cart.deliveryAddress.postalCode
                ).body
                // A slot is marked when its encoded value matches the selected slot's; with no
                // selected slot, none is marked.
                _uiState.update { it.copy(deliverySlots = slots?.map { slot -> slot.toUiModel(false).copy(isSelected = it.selectedSlot != null && slot.encodedValue == it.selectedSlot.deliverySlot.encodedValue) }) }
            }
            setLoading(false)
        }
    }

    inner class FilterStoresListSuspend(private val selectedOption: DeliveryOption?) {
        /**
         * Synchronous, and works only on the stash and the state's closestStores.
         */
        fun filterStoresList() {
            if (selectedOption != null) {
                // The full list is stashed once before narrowing so clearing the filter can restore it;
                // every non-null option filters the stashed full list.
                if (allStores.isEmpty()) allStores.addAll(_uiState.value.closestStores.orEmpty())
                _uiState.update {
                    it.copy(
                        closestStores = allStores
                            .filter { store -> store.primaryOption == selectedOption }
                            .toList()
                    )
                }
            } else {
                // Clearing restores the stash and then empties it so that the next filter stashes
                // afresh; if no filter was active, the stash is empty and closestStores becomes an
                // empty list.
                _uiState.update { it.copy(closestStores = allStores.toList()) }
                allStores.clear()
            }
        }
    }

    // Sets the default country when address fields are present, removes it otherwise
    object CountryDefaultFilter : Function2<List<Field>, MutableMap<String, Any?>, MutableMap<String, Any?>> {
        /**
         * Any one of the five keys counts, even with a null value, since containsKey is used. E.g.
         * {postalCode: "1234AB"} with a country field whose default is "NL" gains country "NL",
         * while {email: ...} loses any country key. The same map is changed and returned.
         */
        override operator fun invoke(fields: List<Field>, data: MutableMap<String, Any?>): MutableMap<String, Any?> {
            val containsAddress =
                data.containsKey("postalCode") ||
                        data.containsKey("town") ||
                        data.containsKey("line1") ||
                        data.containsKey("line2") ||
                        data.containsKey("pobox")

            return if (containsAddress) {
                val countryFieldIndex = fields.indexOfFirst { it.name == "country" }
                // A missing country field or a null default leaves the map as it is.
                if (countryFieldIndex != -1 && fields[countryFieldIndex].defaultValue != null) {
                    data["country"] = fields[countryFieldIndex].defaultValue
                }
                data
            } else {
                data.apply { remove("country") }
            }
        }
    }

    inner class SetStoreForPickupSuspend(private val store: StoreMasterData, private val index: Int) {
        suspend fun setStoreForPickup() {
            // Same upper-cased "name code" key as the delivery promise reservation.
            val param = "${store.name} ${store.code}".uppercase()
            val response = cartController.setStoreForPickup(param)
            if (response.isSuccessful) {
                // The analytics event is logged only on success, with the list index as given.
                FirebaseTracker.logEvent(StoreSelectedEvent(store, index))
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        closestStores = null,
                        timestamp = System.currentTimeMillis(),
                        pickupSelected = true,
                        pickupStoreData = store,
                        goToPayment = false
                    )
                }
                // After the reload, loadDeliverySlots finds this store in pickupStoreData and
                // fetches its promises.
                pickupService.refresh()
                loadDeliverySlots()
                // pickupSelected stays true for 3000 ms and is then cleared.
                delay(3000)
                _uiState.update { it.copy(pickupSelected = false) }
            } else {
                // Failure clears loading and keeps the previous pickupStoreData.
                _uiState.update {
                    val rawErrors = response.error?.errors?.firstOrNull()
                    it.copy(
                        isLoading = false,
                        error = errorsToUiError(
                            type = ErrorType.GENERIC,
                            errors = rawErrors
                        )
                    )
                }
            }
        }
    }

    // Sets the default country when address fields are present, removes it otherwise
    object CountryDefaultFilterCopy : Function2<List<Field>, MutableMap<String, Any?>, MutableMap<String, Any?>> {
        /**
         * Same rules as CountryDefaultFilter: e.g. {pobox: ...} with no country field returns the
         * map unchanged, and {} has any country key removed.
         */
        override operator fun invoke(fields: List<Field>, data: MutableMap<String, Any?>): MutableMap<String, Any?> {
            val containsAddress =
                data.containsKey("postalCode") ||
                        data.containsKey("town") ||
                        data.containsKey("line1") ||
                        data.containsKey("line2") ||
                        data.containsKey("pobox")

            return if (containsAddress) {
                val countryFieldIndex = fields.indexOfFirst { it.name == "country" }
                if (countryFieldIndex != -1 && fields[countryFieldIndex].defaultValue != null) {
                    data["country"] = fields[countryFieldIndex].defaultValue
                }
                data
            } else {
                data.apply { remove("country") }
            }
        }
    }
}
