/*
 * Holds the state of a product detail page, keyed by one product code flow. Changing the code
 * restarts the product, last-viewed, recommendation and related-products flows through
 * flatMapLatest. Helper classes receive this view model and write into its public state flows and
 * cache, while the UI reads the aliases and flows it exposes. Cart, wishlist, notify and seller
 * actions launch in viewModelScope, so they stop when the view model is cleared. Products fetched
 * by code are kept in productCache and reused by later lookups.
 */
package app.ui.productdetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.cart.utils.CartPrefs
import app.cart.utils.LastViewedProductsPreferences
import app.delivery.CartUpdate
import app.gardetor.GardetorUseCase
import app.navigation.Destination
import app.order.ui.MarketplaceSellerInfoUiModel
import app.order.ui.toSellerInfoUiModel
import app.product.ProductUiState
import app.product.ProductUseCase
import app.product.item.ProductIndexQuantityItem
import app.repository.CartRepository
import app.repository.MarketplaceRepository
import app.repository.NotifyProductsRepository
import app.repository.ProductRepository
import app.repository.WishlistRepository
import base.BaseViewModel
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import com.gartetra.gardetor.network.model.GardetorBundle
import criteo.CriteoUseCase
import gardetor.analytics.GardetorAnalyticsRepository
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getCountryCode
import org.koin.java.KoinJavaComponent
import product.helpers.VariantType
import product.helpers.topPromotion
import app.analytics.FirebaseTracker

/**
 * State of the product detail page for the product in [productCode]. The loading steps live in
 * the helper classes of this package (ProductUiStateFlow, ReviewsLoader, SellerInfoLoader, ...),
 * which read and update the flows below.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ProductDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val cartRepository: CartRepository,
    settings: KVApp,
    wishlistRepository: WishlistRepository,
    notifyProductsRepository: NotifyProductsRepository,
    marketplaceRepository: MarketplaceRepository,
    lastViewedProductsPreferences: LastViewedProductsPreferences,
    private val cartPrefs: CartPrefs,
    val gardetorUseCase: GardetorUseCase,
    private val gardetorAnalyticsRepository: GardetorAnalyticsRepository,
    private val criteoUseCase: CriteoUseCase,
) : BaseViewModel(settings) {

    /**
     * Seeded from the saved-state argument productCode, which may be null. The init collector
     * still runs for a null code, while lastViewedProductCodes skips it.
     */
    private val productCode = MutableStateFlow(savedStateHandle.get<String>("productCode"))

    /**
     * Filled by cachedProducts and read there before any fetch, keyed by product code.
     */
    val productCache = mutableMapOf<String, Product>()
    val uiStateFlow = MutableStateFlow(ProductDetailUiState())
    /**
     * The same instance as uiStateFlow, so a write through either is seen by both.
     */
    val uiState: MutableStateFlow<ProductDetailUiState> get() = uiStateFlow
    val variantsUiStateFlow = MutableStateFlow(ProductVariantsUiState())
    val reviewsUiState = MutableStateFlow<ReviewsUiState?>(null)

    /** Notify-me requests: loading while the interest is being registered, then a pending item. */
    data class NotifyState(val items: ImmutableList<NotifyItem> = persistentListOf())
    sealed interface NotifyItem { data object Pending : NotifyItem }
    /**
     * Set true by notifyMe before its handler is launched, so progress can show at once;
     * notifyLoadingFlow exposes it.
     */
    private val notifyLoading = MutableStateFlow(false)
    val notifyStateFlow = MutableStateFlow(NotifyState())
    fun notifyLoadingFlow() = notifyLoading

    /** Asks to be told when the product is back in stock. */
    fun notifyMe(productCode: String?) {
        notifyLoading.value = true
        viewModelScope.launch { NotifyHandler(productCode, this@ProductDetailViewModel).handle() }
    }

    /**
     * Resolved through Koin lazily, on first access.
     */
    val productRepository: ProductRepository by KoinJavaComponent.inject(ProductRepository::class.java)
    /**
     * Built by PowerReviewsFactory on first access only.
     */
    val reviewsController by lazy(PowerReviewsFactory)
    /**
     * Given viewModelScope, so its work ends with the view model.
     */
    val productUseCase = ProductUseCase(
        settings, viewModelScope, cartRepository, wishlistRepository, marketplaceRepository, notifyProductsRepository
    )
    val lastViewedPreferences = lastViewedProductsPreferences

    /** Marketplace products seen on this page, in the order they were opened. */
    val recentlyViewed = mutableListOf<Product>()
    /**
     * Cleared by loadProduct whenever a different code is loaded.
     */
    var baseProduct: Product? = null
    val productTracker = ProductTracker()

    /** Codes of the last viewed products, without the one shown; opening a product records it first. */
    val lastViewedProductCodes: Flow<List<String>> = productCode.filterNotNull().flatMapLatest { code ->
        flow { with(SpecialFlatMapFirst(this@ProductDetailViewModel)) { collectWith(code) } }
    }

    /**
     * Each new product code cancels the previous state flow and starts a ProductUiStateFlow for
     * the new one; every state it emits goes to ReviewsLoader in order.
     */
    init {
        viewModelScope.launch {
            productCode.flatMapLatest { code ->
                flow { ProductUiStateFlow(code, this@ProductDetailViewModel)(this) }
            }.collect { ReviewsLoader(this@ProductDetailViewModel)(it) }
        }
    }

    // States read by ProductDetailFragment's screen: its messages, the products of the shown
    // product's promotion and the last viewed products.
    val contentState get() = variantsUiStateFlow
    val extraInfoState get() = reviewsUiState
    val screenState get() = viewState
    /**
     * Compares only product codes, so state updates for the same product do not reload its
     * promotion's products. Without a top promotion the list is empty. With promo code P, the
     * products of "promo_P" are loaded, the shown product is dropped from them and the rest go to
     * PromotedProductsFlow.
     */
    val recommendations: Flow<List<ProductUiState>> =
        uiStateFlow.map { it.productUiState?.product }.distinctUntilChanged { a, b -> a?.code == b?.code }.flatMapLatest { product ->
            val promoCode = product?.topPromotion?.promoCode
            val products = promoCode?.let { productRepository.loadPromoProducts("promo_$it", FieldsRequested.FULL) }.orEmpty()
            flow { PromotedProductsFlow(products.filter { it.code != product?.code }, this@ProductDetailViewModel)(this) }
        }
    /**
     * When none of the last viewed codes yields a product, a single empty list is emitted instead
     * of building UI state flows.
     */
    val relatedProducts: Flow<List<ProductUiState>> = lastViewedProductCodes.flatMapLatest { codes ->
        val products = cachedProducts(codes)
        if (products.isEmpty()) flowOf(emptyList()) else productUseCase.createMultipleUiStateFlow(products)
    }

    /** Adds the shown product to the wishlist or removes it from there. */
    fun toggleWishlist() = setProduct(uiStateFlow.value.productUiState?.product)

    /**
     * MutableStateFlow ignores an equal value, so loading the code already shown neither clears
     * baseProduct nor restarts the flows.
     */
    fun loadProduct(code: String) {
        if (productCode.value != code) baseProduct = null
        productCode.value = code
    }

    /** Shows another product (a variant or a linked product) by its code. */
    fun loadProductByCode(code: String) = loadProduct(code)

    /** The page's notify-me button: asks to be told when the product of [code] is back. */
    fun updateProductCode(code: String?) = notifyMe(code)

    /** The page's wishlist heart: puts [product] on the wishlist or takes it off. */
    fun setProduct(product: Product?) {
        // Each toggle launches its own WishlistToggleAction for the product detail destination,
        // and a null product is passed on as it is.
        viewModelScope.launch { WishlistToggleAction(product, this@ProductDetailViewModel, null, Destination.ProductDetailDestination())() }
    }

    /**
     * Unlike lastViewedProductCodes, this is not tied to the code flow: it runs
     * SpecialFlatMapThird for the given code each time it is collected.
     */
    fun lastViewedProductsFlow(productCode: String): Flow<List<String>> =
        flow { with(SpecialFlatMapThird(this@ProductDetailViewModel)) { collectWith(productCode) } }

    /**
     * Emits the given codes once, unchanged.
     */
    fun lastViewedItemsFlow(codes: List<String>): Flow<List<String>> = flowOf(codes)

    /**
     * Emits the product's seller code once, or null when there is no product.
     */
    fun productLabelFlow(product: Product?): Flow<String?> = flowOf(product?.sellerCode)

    /**
     * Each seller code is looked up through the marketplace shop-detail call; a null code, an
     * unsuccessful response or a missing body gives null.
     */
    fun sellerFlow(labelFlow: Flow<String?>): Flow<MarketplaceSellerInfoUiModel?> = labelFlow.map { code ->
        code?.let { KVApp.apis.marketplaceController.getShopDetail(it) }
            ?.takeIf { it.isSuccessful }?.body?.toSellerInfoUiModel()
    }

    fun onMarketplaceProduct(product: Product) {
        // A product without a seller code returns here, before the loading flag is set.
        val seller = product.sellerCode ?: return
        // The flag is set before launching, so the loader starts with the page already marked as
        // loading seller info.
        uiStateFlow.update { it.copy(isSellerInfoLoading = true) }
        viewModelScope.launch { SellerInfoLoader(seller, this@ProductDetailViewModel).load() }
    }

    /** Loads the variant products of the given codes. */
    suspend fun collectVariantStates(codes: List<String>, type: VariantType): List<Product> = cachedProducts(codes)

    /** Loads the products of the given codes (cached ones are not fetched again). */
    private suspend fun cachedProducts(codes: List<String>): List<Product> =
        codes.mapNotNull { code ->
            productCache[code] ?: productRepository.fetchProduct(code, FieldsRequested.FULL)?.also { productCache[code] = it }
        }

    /**
     * Pharmacy products can show medical certifications (CMS banners); no component ids for them
     * are configured anywhere, so none are loaded.
     */
    fun loadPharmacyInfo(productCode: String) = Unit

    fun updateCartQuantity(cartUpdate: CartUpdate) {
        viewModelScope.launch {
            // Forwards only the product and the new quantity; no UI state is changed here.
            cartRepository.updateQuantity(cartUpdate.product, cartUpdate.quantityUpdate.quantity)
        }
    }

    /** Adds the product (the one shown when none is given) to the cart; a missing quantity adds one. */
    fun addToCart(product: Product?, quantity: Int?, listId: Destination) {
        // Falls back to the shown product, and adds nothing when there is neither. A null quantity
        // adds one, so addToCart(null, null, id) adds one of the shown product.
        val code = (product ?: uiStateFlow.value.productUiState?.product)?.code ?: return
        viewModelScope.launch {
            // The page's added-to-cart dialog shows the quantity once the cart has it.
            if (cartRepository.addToCart(code, quantity ?: 1) is CartRepository.Result.Success) {
                // The message is appended only on Success, with the same quantity that was sent to
                // the cart.
                updateUiState { copy(items = items + UiMessage.AddedToCart(quantity ?: 1)) }
            }
        }
    }

    /** Puts the selected items of the bundle in the cart, then reports the bundle to Gardetor. */
    fun addToCartBundle(bundle: GardetorBundle) {
        viewModelScope.launch {
            // Selected items are added one at a time in list order, and the bundle is reported
            // after all the adds, whatever their results.
            bundle.items.filter { it.isSelected }.forEach { item ->
                cartRepository.addToCart(item.product.code, item.quantity)
            }
            gardetorAnalyticsRepository.trackBundleList(
                gardetorClientName(), GardetorAnalyticsRepository.Origin.PDP,
                uiStateFlow.value.productUiState?.product, bundle, hostAddedToCart = false, referral = false
            )
        }
    }

    fun trackGardetorImpressionEvent(bundles: List<GardetorBundle>) {
        gardetorAnalyticsRepository.trackImpressions(
            gardetorClientName(), null, GardetorAnalyticsRepository.Origin.PDP,
            uiStateFlow.value.productUiState?.product, bundles
        )
    }

    /**
     * Falls back to an empty client name when the configuration for the current country has none.
     */
    private fun gardetorClientName() =
        KVApp.get().getConfigurationStringFromTree(getCountryCode(), "GardetorAnalyticsClientName") ?: ""

    /** Reports the view of the product shown. */
    inner class ProductTracker {
        fun trackView() {
            // Logs nothing until the UI state holds a product.
            uiStateFlow.value.productUiState?.product?.let {
                FirebaseTracker.logEvent(ProductIndexQuantityItem(it, null, null))
            }
        }
    }
}
