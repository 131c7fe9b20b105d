/*
 * Turns each page state from the Gandalf repository into per-component data. Countdown components
 * get a started CountdownUseCase, and top-products components get a product UI-state flow; both
 * are kept in public maps. For buy-again components, logged-in users get their previous promo
 * purchases fetched into productsState, which feeds recommendedProducts. A second collector
 * combines the enabled notification groups with the same state to reschedule countdown
 * notifications. The public methods launch cart, wishlist and notification-group work on the same
 * scope, so cancelling job stops all of it.
 */
package gandalf

import android.content.Context
import app.cart.utils.CartPrefs
import app.delivery.CartUpdate
import app.di.ConfigKey2
import app.navigation.Destination
import app.product.CountdownUseCase
import app.product.ProductUiState
import app.product.ProductUseCase
import app.repository.BaseGandalfRepository
import app.repository.CartRepository
import app.repository.MarketplaceRepository
import app.repository.NotifyProductsRepository
import app.repository.PreviousPurchaseRepository
import app.repository.WishlistRepository
import app.tracking.trackCartUpdate
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.product.ProductSearch
import com.gartetra.asw.consumer2.network.network.ext.isLoggedUser
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.aswgandalf.model.GandalfBuyAgainComponent
import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfCountdownComponent
import com.gartetra.aswgandalf.model.GandalfTopProductsComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.notifications.NotificationScheduler
import nl.brisavio.customer.model.ProductListSorting
import storage.LocalStorage

class GandalfPageUseCase(
    private val context: Context,
    val pageType: PageType,
    private val gandalfRepository: BaseGandalfRepository,
    private val localStorage: LocalStorage,
    private val notificationsScheduler: NotificationScheduler,
    private val cartRepository: CartRepository,
    private val wishlistRepository: WishlistRepository,
    private val notifyProductsRepository: NotifyProductsRepository,
    private val marketplaceRepository: MarketplaceRepository,
    private val cartPrefs: CartPrefs,
    private val previousPurchaseRepository: PreviousPurchaseRepository,
) {

    /**
     * A SupervisorJob keeps one failing child, such as a cart update or a previous-purchase
     * request, from cancelling the state collection and other work on scope. The view model that
     * made this use case cancels it when it is cleared.
     */
    val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)
    /**
     * The loader gets this use case's scope, so the product flows it builds run on the same job.
     */
    private val productLoader = ProductUseCase(context, scope, cartRepository, wishlistRepository, marketplaceRepository, notifyProductsRepository)

    val notifyGroups: Flow<Set<String>?> = localStorage.notificationGroupsState
    /**
     * Filled from a Default-dispatcher coroutine only after the repository emits a state, so
     * readers see an empty map before then. Entries are added or overwritten per component and
     * never removed here.
     */
    val topProductsFlows = mutableMapOf<GandalfTopProductsComponent, Flow<List<ProductUiState>>>()
    /**
     * Null means no buy-again result has arrived yet. Guests, and pages without a buy-again
     * component, leave it null.
     */
    private val productsState = MutableStateFlow<List<Product>?>(null)

    @OptIn(ExperimentalCoroutinesApi::class)
    val recommendedProducts = productsState.filterNotNull().flatMapLatest {
        productLoader.createMultipleUiStateFlow(it)
    }

    val countdownComponents: MutableMap<GandalfCountdownComponent, CountdownUseCase> = mutableMapOf()

    init {
        scope.launch {
            // collectLatest cancels the block for the previous state when a new one arrives,
            // including an unfinished buy-again request. The countdowns are started on scope, so
            // they keep running.
            gandalfRepository.state.collectLatest { uiState ->
                supervisorScope {
                uiState.components.forEach { component ->
                    when (component) {
                        is GandalfCountdownComponent -> {
                            val countdownUseCase = CountdownUseCase(component)
                            // The countdown is started with the outer scope rather than the
                            // supervisorScope, so it lasts until job is cancelled.
                            countdownUseCase.start(scope)
                            countdownComponents[component] = countdownUseCase
                        }

                        is GandalfTopProductsComponent -> {
                            val products = component.gandalfProducts
                            if (products != null) {
                                topProductsFlows[component] = productLoader.createMultipleUiStateFlow(products)
                            }
                        }

                        is GandalfBuyAgainComponent -> {
                            // The login check runs once per emitted state. A user who logs in
                            // later only gets the fetch on the next state.
                            if (isLoggedUser(context)) {
                                // Loads previously purchased promo items into the buy-again carousel
                                launch(Dispatchers.Default) {
                                    val sort = ProductListSorting.MOST_RELEVANT.apiValue
                                    // pageSize comes from this config value, truncated by toInt.
                                    // For example, 12.0 or 12.7 both give 12, and a missing value
                                    // gives 20.
                                    val count = KVApp.instance.get().getConfigValue2(ConfigKey2.MaxPurchasedProductsCarousel) as Double?

                                    val response = previousPurchaseRepository.getPreviousPurchases(
                                        fields = FieldsRequested.FULL,
                                        query = "::isPromoItem:true",
                                        sort = sort,
                                        currentPage = 0,
                                        pageSize = count?.toInt() ?: 20
                                    )

                                    val body = response?.body as ProductSearch?
                                    val products = body?.products

                                    // A failed or null response and a successful one without
                                    // products both store an empty list. In each case
                                    // recommendedProducts emits an empty list instead of staying
                                    // silent.
                                    productsState.value = (if (response?.isSuccessful == true) products else null) ?: emptyList()
                                }
                            }
                        }
                    }
                }
                }
            }
        }

        scope.launch {
            // combine waits until both flows have emitted, then reschedules on every change to
            // either. A null group set is treated as empty.
            notifyGroups.combine(gandalfRepository.state) { groups, uiState ->
                notificationsScheduler.scheduleNotifications(
                    enabledNotificationsGroups = groups ?: emptySet(),
                    components = uiState.components.filterIsInstance<GandalfCountdownComponent>()
                )
            }.collect()
        }
    }

    fun saveCartProduct(product: Product) {
        // Runs on the caller's thread, unlike the other actions, which launch on scope.
        cartPrefs.addProduct(product)
    }

    fun onCartUpdate(cartUpdate: CartUpdate) {
        scope.launch(Dispatchers.Default) {
            val product = cartUpdate.product
            // Only a Success result is tracked. Any other result is dropped without feedback.
            val result = cartRepository.updateQuantity(product, cartUpdate.quantityUpdate.quantity)
            if (result is CartRepository.Result.Success) {
                trackCartUpdate(cartUpdate)
            }
        }
    }

    fun refresh() {
        // The new state reaches this class through gandalfRepository.state, which restarts the
        // collection in init.
        gandalfRepository.refresh()
    }

    fun toggleNotificationsGroup(groupType: String) {
        // Runs on the IO dispatcher because it writes local storage.
        scope.launch(Dispatchers.IO) {
            localStorage.toggleNotificationsGroup(groupType)
        }
    }

    fun toggleWishlist(
        product: Product,
        quantity: Int,
        listId: Destination,
    ) {
        scope.launch(Dispatchers.Default) {
            // The quantity is passed as the index argument.
            wishlistRepository.toggleWishlist(
                product = product,
                index = quantity,
                listId = listId,
                false,
                zj.ProductGridSpan.SINGLE,
            )
        }
    }
}
