/*
 * Holds the cart screen's state as one CartUiState in a StateFlow and changes it only through
 * copy-based updates from coroutines in viewModelScope. Cart data arrives through startCollect,
 * which is restarted on every user emission. For a non-empty online cart, its callback then
 * triggers analytics, delivery-option (USP) items, incentive messages and a super-deal suggestion.
 * User actions (adding from a link or a super deal, deleting, selecting, restoring, switching
 * fulfillment type, sharing) go to CartUseCase, CartRepository or CartPrefs and report back
 * through isLoading, error and other state flags. loadUspItems and loadSuperDealsItem do nothing
 * until a cart state is present, and cartMerge stays set once raised until resetState clears it.
 */
package app.ui.cart

import gardetor.analytics.GardetorAnalyticsRepository
import android.app.Application
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.StockLevelStatus
import com.gartetra.aswgandalf.model.GandalfCMSSuperDealComponent
import com.gartetra.aswgandalf.model.GandalfCMSSuperDealContainerComponent
import com.gartetra.criteo.ASWCriteo
import app.di.ConfigKey2
import app.delivery.DeliveryOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.order.ui.CartUiModel
import app.order.ui.IncentiveMessage
import app.order.ui.OfflineEntryUiModel
import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.SelectableModel
import app.order.ui.SuperDealProduct
import app.order.ui.UpsellError
import app.order.ui.UpsellException
import app.navigation.Destination
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getCountryCode
import nl.brisavio.customer.utils.ConnectivityObserver
import app.cart.utils.CartPrefs
import app.repository.CartRepository
import app.repository.GandalfAccountRepository

/**
 * Every public action runs its work in viewModelScope, so any work still pending stops when the
 * ViewModel is cleared.
 */
class CartViewModel(
    private val application: Application,
    internal val cartRepository: CartRepository,
    internal val cartSharedPreferences: CartPrefs,
    private val gandalfAccountRepository: GandalfAccountRepository,
    private val cartUseCase: CartUseCase,
    private val aswCriteo: ASWCriteo,
    private val connectivityHandler: ConnectivityObserver,
    private val gardetorAnalyticsRepository: GardetorAnalyticsRepository
) : ViewModel() {

    /**
     * The single mutable source of the screen state; every change in this class goes through
     * update with copy, so concurrent writers don't lose each other's fields.
     */
    internal val stateFlow = MutableStateFlow(CartUiState())
    /**
     * Read-only view of stateFlow for the UI.
     */
    val uiState: StateFlow<CartUiState> = stateFlow.asStateFlow()

    /**
     * Buffer of offline entries removed by removeOfflineEntry, each stored with its former list
     * position. removeOfflineEntry clears it at the start, and again 5 seconds later unless
     * another removal cancels that delayed clear.
     */
    internal val offlineEntries = mutableListOf<OfflineEntryUiModel>()
    /**
     * Has no parent, so cancelling it only stops the delayed clear that removeOfflineEntry starts;
     * cancelPendingJob replaces it with a fresh job after each cancel.
     */
    private var pendingJob = SupervisorJob()
    /**
     * Parent of the running cart collection; startCollect replaces it and stopCollect cancels it.
     */
    private var collectJob = SupervisorJob()

    init {
        viewModelScope.launch {
            // Each user emission stores the user and restarts cart collection without a merge. A
            // sign-in or sign-out therefore reloads the cart.
            KVApp.get().user.asFlow().collect { user ->
                stateFlow.update { state -> state.copy(user = user) }
                startCollect(false)
            }
        }
        // cartType is copied from the repository once at creation; after that, switchCartType
        // keeps the two in step.
        viewModelScope.launch {
            stateFlow.update { state ->
                state.copy(
                    cartType = cartRepository.cartType
                )
            }
        }
        viewModelScope.launch {
            // collectLatest cancels an unfinished block when new notes arrive. The USP and
            // incentive lists are emptied first, then rebuilt from whatever cartState is current.
            cartSharedPreferences.notesState.collectLatest {
                // A fresh timestamp keeps this state from equalling the previous one, which
                // StateFlow would otherwise drop instead of emitting.
                stateFlow.update { state ->
                    state.copy(
                        uspItems = listOf(),
                        incentiveMessages = listOf(),
                        timestamp = System.currentTimeMillis()
                    )
                }
                loadIncentiveMessages()
                loadUspItems()
            }
        }
    }

    /**
     * Sends the basket to Criteo as three parallel arrays indexed by cart entry. For example,
     * entries (A, 9.99, 2) and (B with no price, 1) give items [A, B], prices [9.99, 0.0] and
     * quantities [2, 1].
     */
    private fun trackCriteoBasket(cart: Cart) {
        viewModelScope.launch(Dispatchers.Main) {
            // A null entries list becomes empty, so all three arrays are sent empty.
            val entries = cart.entries.orEmpty()
            aswCriteo.fetchBasketPlacements(
                item = entries.map { it.product?.code.orEmpty() }.toTypedArray(),
                price = entries.map { it.basePrice?.value ?: 0.0 }.toTypedArray(),
                quantity = entries.map { it.quantity ?: 0 }.toTypedArray()
            )
        }
    }

    /**
     * Builds the incentive list from the cart currently in state. With no cart the list becomes
     * null rather than empty.
     */
    internal fun loadIncentiveMessages() {
        viewModelScope.launch(Dispatchers.IO) {
            stateFlow.update { state ->
                state.copy(
                    incentiveMessages = state.cartState?.cart?.incentiveMessages?.filter {
                        // Only free-shipping messages are kept, ordered by
                        // MissedPromotionByPriority, and each message's lines are joined with
                        // newlines.
                        it.freeShippingMessage == true
                    }?.sortedWith(OnlineOrderEntryUiModel.MissedPromotionByPriority())?.map { incentiveMessage ->
                        IncentiveMessage(
                            title = incentiveMessage.title,
                            message = incentiveMessage.messages?.joinToString("\n")
                        )
                    }?.filter {
                        // A message is dropped only when both title and joined text are null.
                        it.title != null || it.message != null
                    },
                    timestamp = System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * Finds the first super-deal product that can still be added to the cart. The container
     * component holds space-separated uids, each uid's component names a product code, and the
     * product details come from the product API. Every dead end sets superDealError to
     * NO_UPSELL_PRODUCT.
     */
    internal fun loadSuperDealsItem(containerCode: String = "superdealComponentContainer") {
        viewModelScope.launch(Dispatchers.IO) {
            // Nothing is loaded when there is no cart state yet. The captured cartState is the one
            // checked later in step 2, even after the network calls.
            stateFlow.value.cartState?.let { cartState ->
                val container = gandalfAccountRepository.fetchComponent(
                    containerCode
                ) as? GandalfCMSSuperDealContainerComponent
                // For example, "sd1 sd2" becomes [sd1, sd2], which is sent back as "sd1,sd2" to
                // fetch all components in one call.
                val superDealUids = container?.superdeals?.split(" ")
                if (superDealUids == null) {
                    stateFlow.update { state ->
                        state.copy(superDealError = UpsellException(UpsellError.NO_UPSELL_PRODUCT))
                    }
                    return@launch
                }

                val superDealComponents: List<GandalfCMSSuperDealComponent> =
                    gandalfAccountRepository.fetchComponents(
                        superDealUids.joinToString(",")
                    ).filterIsInstance<GandalfCMSSuperDealComponent>()

                if (superDealComponents.isEmpty()) {
                    stateFlow.update { state ->
                        state.copy(superDealError = UpsellException(UpsellError.NO_UPSELL_PRODUCT))
                    }
                    return@launch
                }

                // Walks the uids rather than the components, so the product order follows the
                // container's order. A uid with no matching component or no product is skipped.
                val productIds = superDealUids.mapNotNull { superDealUid ->
                    superDealComponents
                        .find { it.uid == superDealUid }?.product
                }
                if (productIds.isEmpty()) {
                    stateFlow.update { state ->
                        state.copy(superDealError = UpsellException(UpsellError.NO_UPSELL_PRODUCT))
                    }
                    return@launch
                }

                val productsResponse = KVApp.apis.productController.getProductsDetail(
                    productIds,
                    "BASIC,images(FULL),minOrderQuantity,maxOrderQuantity,shortDescription,topPromotion(title,description),price(FULL),stock(BASIC)"
                )
                // The response body is a map keyed by product code; a null body yields no
                // products.
                val productsMap = productsResponse.body

                // A product missing from the response, or one without a matching component, is
                // dropped. Each remaining product is paired with its component and the component's
                // quantity string.
                val products = productIds.mapNotNull { productId ->
                    productsMap?.get(
                        productId
                    )
                }.mapNotNull { product ->
                    val component =
                        superDealComponents.find { it.product == product.code }
                    component?.let { SuperDealProduct(product, it, it.quantity) }
                }

                if (products.isEmpty()) {
                    stateFlow.update { state ->
                        state.copy(
                            superDealError = UpsellException(UpsellError.NO_UPSELL_PRODUCT)
                        )
                    }
                    return@launch
                }

                // Filtering runs inside update but uses only the fetched products and the captured
                // cartState. On success only superDealProduct is written, and a null result clears
                // a previous suggestion.
                stateFlow.update { state ->
                    // Step 1. Get purchasable product
                    val purchasableProductComponents: List<SuperDealProduct> =
                        products.filter {
                            it.product.purchasable == true
                        }
                    // Step 2. Get addable products
                    val addableItems: List<SuperDealProduct> =
                        purchasableProductComponents.filter { superDealProduct ->
                            // If already in cart then false
                            val productCode = superDealProduct.product.code ?: ""
                            // A product already in the cart is excluded, even when a larger
                            // quantity would still fit.
                            !cartState.containsProduct(productCode) &&
                                    isAddableToCart(
                                        superDealProduct.product,
                                        superDealProduct.quantity,
                                        cartState
                                    )
                        }
                    // Step 3. Get first
                    state.copy(superDealProduct = addableItems.firstOrNull())
                }
            }
        }
    }

    /**
     * Picks the delivery and service badges from who sells the cart's entries. Email-only carts
     * get one badge, an all-own-seller cart gets next-day, pickup, threshold and a return badge,
     * and an all-partner cart gets days, threshold and partner return. Any other mix falls to the
     * last branch, and GRATIS_POINTS is always appended last.
     */
    internal fun loadUspItems() {
        viewModelScope.launch(Dispatchers.IO) {
            val items = mutableListOf<DeliveryOption>()
            // Without a cart the coroutine ends and uspItems keep their last value.
            val data = stateFlow.value.cartState?.cart ?: return@launch
            // A missing offline list counts as empty, which selects FREE_RETURN over
            // FREE_RETURN_VIA_PARTNER below.
            val offlineEmpty = stateFlow.value.cartState?.offlineEntries?.isEmpty() ?: true

            // all returns true on an empty list, so an entries list that is present but empty
            // takes the email branch. A null list gives false for all three checks.
            val isEmailDelivery = data.entries?.all {
                it.product?.digitalProduct == true && it.product?.digitalInfo != null
            } ?: false

            // A product whose marketplaceProduct is null matches neither this check nor the
            // partner check, so such a cart lands in the mixed branch.
            val isItemsFromNormalSeller = data.entries?.all {
                it.product?.marketplaceProduct == false
            } ?: false

            val isItemsFromPartner = data.entries?.all {
                it.product?.marketplaceProduct == true
            } ?: false

            if (isEmailDelivery) {
                // Email messages only
                items.add(DeliveryOption.EMAIL_DELIVERY)
            } else if (isItemsFromNormalSeller) {
                items.add(DeliveryOption.NEXT_DAY_DELIVERY)
                items.add(DeliveryOption.STORE_PICKUP)
                items.add(DeliveryOption.FREE_SHIPPING_THRESHOLD)
                if (offlineEmpty) items.add(DeliveryOption.FREE_RETURN)
                else items.add(DeliveryOption.FREE_RETURN_VIA_PARTNER)
            } else if (isItemsFromPartner) {
                items.add(DeliveryOption.DELIVERED_IN_DAYS)
                items.add(DeliveryOption.FREE_SHIPPING_THRESHOLD)
                items.add(DeliveryOption.FREE_RETURN_VIA_PARTNER)
            } else {
                items.add(DeliveryOption.DELIVERED_IN_DAYS)
                items.add(DeliveryOption.FREE_SHIPPING_THRESHOLD)
                if (offlineEmpty) items.add(DeliveryOption.FREE_RETURN)
                else items.add(DeliveryOption.FREE_RETURN_VIA_PARTNER)
            }

            items.add(DeliveryOption.GRATIS_POINTS)

            stateFlow.update { state ->
                state.copy(
                    uspItems = items,
                    timestamp = System.currentTimeMillis()
                )
            }
        }
    }


    /**
     * Checks whether adding quantityString of the product keeps the cart line within the order
     * limits and the stock. Only purchasable IN_STOCK products can pass.
     */
    private fun isAddableToCart(
        product: Product,
        quantityString: String?,
        cartState: CartUiModel
    ): Boolean {
        if (product.purchasable == true) {
            if (product.stock?.stockLevelStatus == StockLevelStatus.IN_STOCK) {
                // The quantity already in the cart for the same product code; 0 if there is no
                // such line.
                val selectedQuantity = cartState.cart?.entries?.firstOrNull {
                    it.product?.code == product.code
                }?.quantity ?: 0
                // A missing, empty or non-numeric quantity string counts as 0.
                val addingQuantity = quantityString?.toIntOrNull() ?: 0
                val totalQuantity = selectedQuantity + addingQuantity
                // Bounds default to a minimum of 1, a maximum of 15 and a stock of 0. For example,
                // 2 in the cart plus "3" gives 5, which passes min 1 and max 15 but fails when
                // stockLevel is 4.
                return totalQuantity >= (product.minOrderQuantity ?: 1) &&
                        totalQuantity <= (product.maxOrderQuantity ?: 15) &&
                        totalQuantity <= (product.stock?.stockLevel?.toInt() ?: 0)
            }
        }
        return false

    }

    /**
     * Cancelling stops the delayed clear in removeOfflineEntry. The new job is needed because
     * launching on a cancelled job starts nothing.
     */
    private fun cancelPendingJob() {
        pendingJob.cancel()
        pendingJob = SupervisorJob()
    }

    /**
     * Writes the signing-in flag into state under the field name isSigninIn.
     */
    fun setSigningIn(isSigningIn: Boolean) {
        stateFlow.update { state ->
            state.copy(isSigninIn = isSigningIn)
        }
    }

    /**
     * Loads the cart through CartUseCase and feeds every reported cart state into stateFlow. Only
     * one collection runs at a time, because the previous collectJob is cancelled first.
     */
    fun startCollect(cartMerge: Boolean = false) {
        collectJob.cancel()
        // Parenting the new job on the scope's Job ties the collection to the ViewModel's lifetime
        // while keeping it separately cancellable.
        collectJob = SupervisorJob(viewModelScope.coroutineContext[Job])
        viewModelScope.launch(collectJob) {
            stateFlow.update { state -> state.copy(isLoading = true) }
            // Connectivity is read once from the observer's current value and compared with the
            // exact string "DISCONNECTED". A later change is reported through
            // connectionStateCallback.
            val isDisconnected = connectivityHandler.connectionState.value.connectionState == "DISCONNECTED"
            cartUseCase.loadCart(
                loadCache = false,
                isDisconnected = isDisconnected,
                cartMerge = cartMerge,
                connectionStateCallback = { isConnected ->
                    stateFlow.update { state ->
                        state.copy(isConnected = isConnected)
                    }
                },
                cartStateCallback = { cartState, offlineCart ->
                    stateFlow.update { state ->
                        // a merged guest cart goes on to the checkout the guest had asked for
                        state.copy(cartState = cartState, isLoading = false, cartMerge = cartMerge || state.cartMerge)
                    }
                    if (!offlineCart && !cartState.onlineEntries.isNullOrEmpty()) {
                        // These follow-up loads run only for an online cart that has entries. They
                        // read cartState from stateFlow, so the update above must happen before
                        // they start.
                        cartState.cart?.let { trackCriteoBasket(it) }
                        trackGardetorBasketListEvent()
                        loadUspItems()
                        loadIncentiveMessages()
                        // Retrieve super deals for online cart only
                        loadSuperDealsItem()
                    }
                },
                refreshCallback = {
                    cartRepository.refreshCart()
                })
        }
    }

    /**
     * Stops cart updates and drops the cart, so loaders that depend on cartState do nothing until
     * startCollect runs again. It also resets forbiddenEntriesDeleted.
     */
    fun stopCollect() {
        collectJob.cancel()
        stateFlow.update {
            it.copy(cartState = null, forbiddenEntriesDeleted = false)
        }
    }

    private fun storeOfflineEntryForRestore(
        offlineEntry: OfflineEntryUiModel,
        previousPosition: Int
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The stored copy carries the former index, so the entry can be put back where it was.
            val entryForRestore = offlineEntry.copy(listPosition = previousPosition)
            offlineEntries.add(entryForRestore)
        }
    }

    /**
     * Reports the current cart to Gardetor with the CART origin. The client name comes from the
     * country's configuration tree and is empty when none is set.
     */
    internal fun trackGardetorBasketListEvent() {
        viewModelScope.launch {
            gardetorAnalyticsRepository.trackBasketList(
                KVApp.get().getConfigurationStringFromTree(
                    getCountryCode(),
                    "GardetorAnalyticsClientName"
                ) ?: "", GardetorAnalyticsRepository.Origin.CART, stateFlow.value.cartState?.cart
            )
        }
    }

    fun addSuperDealProductToCart(productCode: String, quantity: String) {
        viewModelScope.launch(Dispatchers.IO) {
            stateFlow.update { state ->
                state.copy(isLoading = true)
            }
            // The callback clears the suggestion, records success and raises cartMerge. That flag
            // stays set until resetState.
            cartUseCase.addToCart(productCode, quantity, true) { success ->
                stateFlow.update { state ->
                    state.copy(
                        superDealProduct = null,
                        isAddingSuperDealProductSuccess = success,
                        cartMerge = true
                    )
                }
            }
            // The tracking event is skipped while state holds an error; isLoading is not reset in
            // this method.
            if (stateFlow.value.error == null) {
                trackGardetorBasketListEvent()
            }
        }
    }

    /**
     * Adds the products of an add-to-cart link (a shared shopping list: productId and quantity pairs); a product
     * that can't be added (out of stock) shows the out-of-stock popup.
     */
    fun addToCartFromLink(url: String) {
        // The trailing slash is trimmed because shareShoppingList ends its link with "/" after the
        // last parameter.
        val query = Uri.parse(url.trimEnd('/'))
        // Codes and quantities are matched by position. For "?productId=A&quantity=2&productId=B",
        // A is added with "2" and B with the default "1".
        val codes = query.getQueryParameters("productId")
        val quantities = query.getQueryParameters("quantity")
        // A link without any productId does nothing and leaves the popup state unchanged.
        if (codes.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            var allAdded = true
            // allAdded is ANDed with each reported result, so one failed product among several is
            // enough to show the popup once at the end.
            codes.forEachIndexed { index, code ->
                cartUseCase.addToCart(code, quantities.getOrNull(index) ?: "1", true) { success -> allAdded = allAdded && success }
            }
            stateFlow.update { state -> state.copy(showOutOfStockPopup = !allAdded) }
        }
    }

    /**
     * Opens the URL from the application context on the IO dispatcher.
     */
    fun openUrl(url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            openChromeCustomTab(KVApp.get(), url)
        }
    }

    /**
     * Clears error and cartState inside the block passed to cartUseCase.execute.
     */
    fun clearOutOfStockState() {
        cartUseCase.execute {
            stateFlow.update { state ->
                state.copy(error = null, cartState = null)
            }
        }
    }

    /**
     * Only shopDetail is reset; error keeps its value.
     */
    fun clearCartError() {
        stateFlow.update { state ->
            state.copy(shopDetail = null)
        }
    }

    /**
     * Hides the popup raised by addToCartFromLink.
     */
    fun closeOutOfStockPopup() {
        viewModelScope.launch(Dispatchers.Main) {
            stateFlow.update { state ->
                state.copy(showOutOfStockPopup = false)
            }
        }
    }

    /**
     * Removes every online entry through removeAllItems with the cart preferences.
     */
    fun deleteAllItems() {
        viewModelScope.launch(Dispatchers.IO) {
            stateFlow.update { state ->
                state.copy(
                    isLoading = true
                )
            }
            // The nested launch runs after isLoading is set. If removal fails, isLoading is
            // cleared and the error is set.
            viewModelScope.launch(Dispatchers.IO) {
                // The entries are read inside the nested coroutine, so they reflect the state when
                // removal starts. A null list is passed through as is.
                val entries = stateFlow.value.cartState?.onlineEntries
                val result = cartUseCase.removeAllItems(entries, cartSharedPreferences)
                if (result.error == null) {
                    stateFlow.update { state ->
                        state.copy(isLoading = false)
                    }
                } else {
                    stateFlow.update { state ->
                        state.copy(isLoading = false, error = result.error)
                    }
                }
            }
        }
    }

    /**
     * Hands the entry to CartUseCase with four callbacks. The first and last only clear isLoading,
     * the second stores an error, and the third stores the reported product code as
     * retryProductCode.
     */
    fun deleteEntry(entry: OnlineOrderEntryUiModel, quantity: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            cartUseCase.removeEntry(
                entry,
                {
                    stateFlow.update { state -> state.copy(isLoading = false) }
                },
                { error ->
                    stateFlow.update { state -> state.copy(error = error) }
                },
                { productCode ->
                    stateFlow.update { state -> state.copy(retryProductCode = productCode) }
                },
                {
                    stateFlow.update { state -> state.copy(isLoading = false) }
                }
            )
        }
    }

    /**
     * Like deleteAllItems, but only entries flagged isForbidden are removed. Success sets
     * forbiddenEntriesDeleted, which stopCollect resets.
     */
    fun deleteForbiddenItems() {
        viewModelScope.launch(Dispatchers.IO) {
            stateFlow.update { state ->
                state.copy(
                    isLoading = true
                )
            }
            viewModelScope.launch(Dispatchers.IO) {
                val entries = stateFlow.value.cartState?.onlineEntries
                // With no forbidden entries the filtered list is empty, not null, and it is still
                // passed to removeAllItems.
                val forbiddenEntries = entries?.filter { it.isForbidden }
                val result = cartUseCase.removeAllItems(
                    forbiddenEntries,
                    cartSharedPreferences
                )
                if (result.error == null) {
                    stateFlow.update { state ->
                        state.copy(isLoading = false, forbiddenEntriesDeleted = true)
                    }
                } else {
                    stateFlow.update { state ->
                        state.copy(isLoading = false, error = result.error)
                    }
                }
            }
        }
    }

    /**
     * Deletes selected online entries in the repository and clears their selected flag in
     * preferences. Selected offline entries are removed by rewriting the stored notes. A cart
     * refresh and a tracking event follow.
     */
    fun deleteSelectedItems() {
        viewModelScope.launch(Dispatchers.IO) {
            stateFlow.update { state ->
                state.copy(
                    isLoading = true
                )
            }
            // The snapshot is taken once, after isLoading is set, and both selections below come
            // from it.
            val stateValue = stateFlow.value
            val selectedOnlineItems =
                stateValue.cartState?.onlineEntries?.filter { it.isSelected }
            selectedOnlineItems?.let {
                cartRepository.deleteEntries(it.map { entry ->
                    entry.productCode
                })
                for (entry in it) {
                    cartSharedPreferences.setOnlineEntrySelected(entry.productCode, false)
                }
            }
            // Despite the name, this keeps the unselected offline entries. Storing only those
            // drops the selected ones from the notes.
            val selectedOfflineItems =
                stateValue.cartState?.offlineEntries?.filter { !it.isSelected }
            cartSharedPreferences.storeNotes(selectedOfflineItems ?: listOf())
            // Refreshing the cart is what brings the deletions into state through the running
            // collection.
            cartRepository.refreshCart()
            trackGardetorBasketListEvent()
        }
    }

    /**
     * Clears only shoppingList, the text built by shareShoppingList. Entry selections are reset in
     * resetSelectedItems.
     */
    fun resetSelection() {
        stateFlow.update { state -> state.copy(shoppingList = null) }
    }

    /**
     * Prepares navigation to the seller's info page for an entry's seller, including the delivery
     * message from the seller's remote message.
     */
    fun handleEntry(entry: OnlineOrderEntryUiModel) {
        viewModelScope.launch(Dispatchers.IO) {
            val sellerCode = entry.orderEntry?.product?.sellerCode
            val remoteMessage = cartUseCase.getAnonymousProductRemoteMessage(sellerCode)
            val deliveryMessage = remoteMessage?.deliveryMessage
            // Without a remote path the seller code is put into a default path, so a null code is
            // written there as "null".
            val path = remoteMessage?.path ?: "/ol/sellers/$sellerCode"
            stateFlow.update { state ->
                state.copy(
                    shouldNavigateToSellerInfo = true,
                    sellerCode = sellerCode,
                    deliveryMessage = deliveryMessage,
                    sellerPath = path
                )
            }
        }
    }

    /**
     * Stores the checked flag for one entry through CartUseCase; any reported error is written to
     * state.
     */
    fun setEntryChecked(isChecked: Boolean, entry: SelectableModel) {
        viewModelScope.launch(Dispatchers.IO) {
            cartUseCase.checkEntries(listOf(entry), isChecked, cartSharedPreferences) { error ->
                stateFlow.update { state ->
                    state.copy(
                        error = error
                    )
                }
            }
        }
    }

    /**
     * Removes an offline entry from the stored notes and keeps a copy with its position in
     * offlineEntries for 5 seconds. Calling this again cancels the previous delayed clear and
     * empties the buffer, so only the latest removal can be restored.
     */
    fun removeOfflineEntry(offlineEntry: OfflineEntryUiModel) {
        cancelPendingJob()
        viewModelScope.launch(Dispatchers.IO) {
            offlineEntries.clear()
            stateFlow.update { state ->
                state.copy(
                    isLoading = true
                )
            }
            // indexOf returns -1 for an entry that isn't in the list; 0 is used only when the cart
            // state or its offline list is null.
            val previousPosition = stateFlow.value.cartState?.offlineEntries?.indexOf(offlineEntry)
                ?: 0
            storeOfflineEntryForRestore(offlineEntry, previousPosition)
            // The cart is refreshed only when connectivity isn't reported as DISCONNECTED; the
            // notes below are stored either way.
            if (connectivityHandler.connectionState.value.connectionState != "DISCONNECTED") {
                cartRepository.refreshCart()
            }
            // Removes the entry by equality, so the list stored in the notes is one item shorter.
            // For example, [a, b, c] without b becomes [a, c].
            val updatedList = stateFlow.value.cartState?.offlineEntries?.minus(offlineEntry)
            cartSharedPreferences.storeNotes(updatedList ?: listOf())
            // Launching on pendingJob makes it a child of that job rather than of this coroutine,
            // so cancelPendingJob can stop the clear.
            launch(pendingJob) {
                delay(5000)
                if (!isActive) {
                    return@launch
                }
                offlineEntries.clear()
            }
        }
    }

    /**
     * Unselects every online and offline entry in state only; the selection stored in preferences
     * is left as is. A null cartState stays null.
     */
    fun resetSelectedItems() {
        viewModelScope.launch(Dispatchers.IO) {
            stateFlow.update { state ->
                state.copy(
                    cartState = state.cartState?.copy(
                        onlineEntries = state.cartState.onlineEntries?.map { entry ->
                            entry.copy(isSelected = false)
                        },
                        offlineEntries = state.cartState.offlineEntries?.map { entry ->
                            entry.copy(isSelected = false)
                        }), timestamp = System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * The first callback raises isLoading. On success, the second clears it and raises cartMerge;
     * on failure, it stores the error.
     */
    fun restore() {
        viewModelScope.launch(Dispatchers.IO) {
            cartUseCase.restore({
                stateFlow.update { it.copy(isLoading = true) }
            }, { isSuccess, restoreError ->
                if (isSuccess) {
                    stateFlow.update { it.copy(isLoading = false, cartMerge = true) }
                } else {
                    stateFlow.update { it.copy(error = restoreError, isLoading = false) }
                }
            })
        }
    }

    /**
     * The only place in this class that lowers cartMerge. startCollect keeps the flag once set,
     * and addSuperDealProductToCart and restore set it.
     */
    fun resetState() {
        stateFlow.update { state ->
            state.copy(
                cartMerge = false
            )
        }
    }

    /**
     * Builds a shareable HTML message that lists each online entry and ends with an add-to-cart
     * link, which addToCartFromLink can read back. Nothing happens without online entries.
     */
    fun shareShoppingList() {
        val cart = stateFlow.value.cartState?.onlineEntries ?: return
        viewModelScope.launch(Dispatchers.IO) {
            var message = "${application.getString(R.string.share_shoppinglist_intro)}\n"
            var urlMessage =
                "${KVApp.getConfigValue(application, ConfigKey2.BaseUrl) ?: ""}/addtocart?"
            cart.forEachIndexed { index, cartEntry ->
                val productInfoString = application.getString(R.string.share_shoppinglist_item)
                val quantity: Int = cartEntry.quantity
                val product: Product? = cartEntry.orderEntry?.product

                val productInfo = String.format(
                    productInfoString,
                    quantity,
                    product?.name ?: "",
                    product?.shortDescription ?: ""
                )
                // Entries are separated with HTML line breaks, because the message is HTML.
                message += "<br><br>- $productInfo"

                // Marketplace entries are linked by offer id with an "offer_" prefix, all others
                // by product code. For example, code A with quantity 2 followed by offer O1 with
                // quantity 1 gives "productId=A&quantity=2&productId=offer_O1&quantity=1".
                if (product?.marketplaceProduct == true) {
                    urlMessage += "productId=offer_${cartEntry.offerId}&quantity=${quantity}"
                    // "&" goes only between entries, so the link has no trailing separator before
                    // the "/" added below.
                    if (index < cart.size - 1) {
                        urlMessage += "&"
                    }
                } else {
                    urlMessage += "productId=${cartEntry.productCode}&quantity=${quantity}"
                    if (index < cart.size - 1) {
                        urlMessage += "&"
                    }
                }
            }
            message += "<br><br><a href=\"$urlMessage/\">$urlMessage</a>"
            stateFlow.update { state ->
                state.copy(
                    shoppingList = message
                )
            }
        }
    }

    /**
     * Stores the new fulfillment type in the repository and in state. An OFFLINE request becomes
     * OFFLINE_MIXED when the cart has mixed entries. If the type is already current, the coroutine
     * ends without changing anything.
     */
    fun switchCartType(type: FulfillmentType) {
        viewModelScope.launch(Dispatchers.IO) {
            stateFlow.update { state ->
                if (state.cartType == type) return@launch
                cartRepository.cartType = type

                // Each branch returns the repository value after any adjustment, so state always
                // matches what the repository holds.
                val cartType = when (type) {
                    FulfillmentType.ONLINE -> {
                        cartRepository.cartType
                    }

                    FulfillmentType.OFFLINE -> {
                        cartRepository.cartType = if (state.cartState?.hasMixedEntries == true) {
                            FulfillmentType.OFFLINE_MIXED
                        } else cartRepository.cartType
                        cartRepository.cartType
                    }

                    FulfillmentType.OFFLINE_MIXED -> cartRepository.cartType
                }
                state.copy(cartType = cartType)
            }
        }
    }

    /**
     * Passes a quantity change to CartUseCase for the cart destination. On the first callback
     * isLoading is raised and error cleared; the second restarts cart collection so the changed
     * cart is loaded; the third does nothing.
     */
    fun updateEntry(quantity: Int, entry: OnlineOrderEntryUiModel, position: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            cartUseCase.updateEntry(
                quantity, entry, position, Destination.CartDestination, {
                    // The new state is built from this snapshot rather than from the value passed
                    // to update.
                    val state = stateFlow.value
                    stateFlow.update {
                        state.copy(isLoading = true, error = null)
                    }
                },
                {
                    startCollect(false)
                },
                {
                }
            )
        }
    }
}
