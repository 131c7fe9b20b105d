/*
 * Builds the service containers that the app's network controllers run on, and holds the token and
 * language state that the request pipeline reads. At construction, and again whenever
 * updateServicesConfig is called, a base URL is put together from three supplier lambdas. Three
 * containers are then built from the same service list, each with its own chain of OkHttp
 * interceptors. Each controller getter wraps a service taken from one of those containers and
 * creates a new controller on every access. Token changes fan out through setToken and
 * invalidateToken to every component that holds a token, so those components stay in step only if
 * token updates go through these methods.
 */
package com.gartetra.asw.consumer2.network.network

import android.content.Context

import com.google.gson.TypeAdapterFactory
import com.gartetra.asw.consumer2.network.model.oauth.Token
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.network.auth.AppHeadersInterceptor
import com.gartetra.asw.consumer2.network.network.auth.AuthenticationHandler
import com.gartetra.asw.consumer2.network.network.auth.TokenAuthenticator
import com.gartetra.asw.consumer2.network.network.auth.TokenExpiredNetworkInterceptor
import com.gartetra.asw.consumer2.network.network.auth.TokenInterceptor
import com.gartetra.asw.consumer2.network.network.calls.ApiErrorInterceptor
import com.gartetra.asw.consumer2.network.network.calls.LanguageInterceptor
import com.gartetra.asw.consumer2.network.network.controller.AddressController
import com.gartetra.asw.consumer2.network.network.controller.BeautyProfileController
import com.gartetra.asw.consumer2.network.network.controller.CartController
import com.gartetra.asw.consumer2.network.network.controller.CatalogController
import com.gartetra.asw.consumer2.network.network.controller.CategoriesController
import com.gartetra.asw.consumer2.network.network.controller.CheckoutController
import com.gartetra.asw.consumer2.network.network.controller.ComponentController
import com.gartetra.asw.consumer2.network.network.controller.ConfigurationsController
import com.gartetra.asw.consumer2.network.network.controller.ConsentController
import com.gartetra.asw.consumer2.network.network.controller.ContactController
import com.gartetra.asw.consumer2.network.network.controller.DeliveryController
import com.gartetra.asw.consumer2.network.network.controller.EngravingController
import com.gartetra.asw.consumer2.network.network.controller.ExperianController
import com.gartetra.asw.consumer2.network.network.controller.ForgottenPasswordController
import com.gartetra.asw.consumer2.network.network.controller.FormController
import com.gartetra.asw.consumer2.network.network.controller.GenericAuthenticatedController
import com.gartetra.asw.consumer2.network.network.controller.GenericController
import com.gartetra.asw.consumer2.network.network.controller.GiftcardController
import com.gartetra.asw.consumer2.network.network.controller.LoyaltyController
import com.gartetra.asw.consumer2.network.network.controller.MarketplaceController
import com.gartetra.asw.consumer2.network.network.controller.NotificationPreferenceController
import com.gartetra.asw.consumer2.network.network.controller.OrderController
import com.gartetra.asw.consumer2.network.network.controller.PageController
import com.gartetra.asw.consumer2.network.network.controller.PaymentDetailsController
import com.gartetra.asw.consumer2.network.network.controller.PhoneVerificationController
import com.gartetra.asw.consumer2.network.network.controller.PostOfficeController
import com.gartetra.asw.consumer2.network.network.controller.ProductController
import com.gartetra.asw.consumer2.network.network.controller.ProductInterestsController
import com.gartetra.asw.consumer2.network.network.controller.PromotionsController
import com.gartetra.asw.consumer2.network.network.controller.PurchasedProductsController
import com.gartetra.asw.consumer2.network.network.controller.StoreController
import com.gartetra.asw.consumer2.network.network.controller.SwipeToBuyController
import com.gartetra.asw.consumer2.network.network.controller.UserController
import com.gartetra.asw.consumer2.network.network.controller.WishlistController
import com.gartetra.asw.consumer2.network.network.services.ApiContainer
import com.gartetra.asw.consumer2.network.network.services.ApiFactory
import com.gartetra.asw.consumer2.network.network.services.Services.ADDRESS_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.BEAUTY_PROFILE_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.CART_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.CATALOG_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.CATEGORIES_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.CHECKOUT_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.COMPONENT_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.CONFIGURATIONS_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.CONSENT_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.CONTACT_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.DELIVERY_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.ENGRAVING_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.EXPERIAN_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.FORGOTTEN_PASSWORD_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.FORM_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.GENERIC_AUTHENTICATED_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.GENERIC_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.GIFTCARD_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.LOYALTY_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.MARKETPLACE_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.NOTIFICATION_PREFERENCE_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.ORDER_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.PAGE_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.PAYMENT_DETAILS_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.PHONE_VERIFICATION_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.POST_OFFICE_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.PRODUCT_INTERESTS_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.PRODUCT_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.PROMOTIONS_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.PURCHASED_PRODUCTS_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.STORE_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.USER_SERVICE
import com.gartetra.asw.consumer2.network.network.services.Services.WISHLIST_SERVICE
import com.gartetra.asw.consumer2.network.services.AddressService
import com.gartetra.asw.consumer2.network.services.BeautyProfileService
import com.gartetra.asw.consumer2.network.services.CartService
import com.gartetra.asw.consumer2.network.services.CatalogService
import com.gartetra.asw.consumer2.network.services.CategoriesService
import com.gartetra.asw.consumer2.network.services.CheckoutService
import com.gartetra.asw.consumer2.network.services.ComponentService
import com.gartetra.asw.consumer2.network.services.ConfigurationsService
import com.gartetra.asw.consumer2.network.services.ConsentService
import com.gartetra.asw.consumer2.network.services.ContactService
import com.gartetra.asw.consumer2.network.services.DeliveryService
import com.gartetra.asw.consumer2.network.services.EngravingService
import com.gartetra.asw.consumer2.network.services.ExperianService
import com.gartetra.asw.consumer2.network.services.ForgottenPasswordService
import com.gartetra.asw.consumer2.network.services.FormService
import com.gartetra.asw.consumer2.network.services.GenericAuthenticatedService
import com.gartetra.asw.consumer2.network.services.GenericService
import com.gartetra.asw.consumer2.network.services.GiftcardService
import com.gartetra.asw.consumer2.network.services.LoyaltyService
import com.gartetra.asw.consumer2.network.services.MarketplaceService
import com.gartetra.asw.consumer2.network.services.NotificationPreferenceService
import com.gartetra.asw.consumer2.network.services.OrderService
import com.gartetra.asw.consumer2.network.services.PageService
import com.gartetra.asw.consumer2.network.services.PaymentDetailsService
import com.gartetra.asw.consumer2.network.services.PhoneVerificationService
import com.gartetra.asw.consumer2.network.services.PostOfficeService
import com.gartetra.asw.consumer2.network.services.ProductInterestsService
import com.gartetra.asw.consumer2.network.services.ProductService
import com.gartetra.asw.consumer2.network.services.PromotionsService
import com.gartetra.asw.consumer2.network.services.PurchasedProductsService
import com.gartetra.asw.consumer2.network.services.StoreService
import com.gartetra.asw.consumer2.network.services.UserService
import com.gartetra.asw.consumer2.network.services.WishlistService
import com.gartetra.asw.consumer2.utils.Credentials

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The URL, site, version and language are lambdas rather than values so that updateServicesConfig
 * can read them again later. The callbacks are handed on to the controllers or auth components
 * that call them. context is passed to the cart and contact controllers, and encryptedKey only to
 * the cart controller.
 */
class ApiManager(
    private val baseUrl: () -> String,
    private val baseSiteId: () -> String,
    private val apiVersion: () -> String,
    private val language: () -> String?,
    oAuthManager: OAuthManager,
    private val onFormFetched: ((formId: String, formHtml: String) -> Unit)? = null,
    private val onCredentials: ((Credentials?) -> Unit)? = null,
    private val onUserUpdated: ((User?) -> Unit)? = null,
    private val onTokenChanged: ((Token?) -> Unit)? = null,
    private val onInvalidateToken: () -> Unit,
    onLoginWithCredentials: ((ResponseApi<Token, retrofit2.Response<Token>>) -> Unit)? = null,
    apiManagerType: ApiManagerType,
    onApiCallError: ((request: Request, response: Response?, error: Throwable?) -> Unit)? = null,
    private val applicationTypeAdapters: List<TypeAdapterFactory>? = null,
    private val customNetworkInterceptors: List<Interceptor> = emptyList(),
    requestAppHeaders: ((method: String, path: String) -> Map<String, String>?)? = null,
    private val context: Context,
    private val encryptedKey: String,
    private val debugHttpLogLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY
) {

    /**
     * These are set by createServices, which init calls, so all three are assigned before the
     * constructor returns. apiContainer backs every controller except the two generic ones.
     */
    private lateinit var apiContainer: ApiContainer
    private lateinit var genericContainer: ApiContainer
    private lateinit var genericAuthenticatedContainer: ApiContainer

    /**
     * Each of the three containers is built from this whole list. If a getter looks up a key whose
     * service ApiFactory did not build, the lookup gives no service and the cast in the getter
     * throws.
     */
    private val serviceList = listOf(
        ADDRESS_SERVICE,
        BEAUTY_PROFILE_SERVICE,
        CART_SERVICE,
        CATALOG_SERVICE,
        CATEGORIES_SERVICE,
        CHECKOUT_SERVICE,
        COMPONENT_SERVICE,
        CONFIGURATIONS_SERVICE,
        CONSENT_SERVICE,
        DELIVERY_SERVICE,
        ENGRAVING_SERVICE,
        FORGOTTEN_PASSWORD_SERVICE,
        FORM_SERVICE,
        GENERIC_SERVICE,
        GENERIC_AUTHENTICATED_SERVICE,
        GIFTCARD_SERVICE,
        LOYALTY_SERVICE,
        NOTIFICATION_PREFERENCE_SERVICE,
        ORDER_SERVICE,
        PAGE_SERVICE,
        PAYMENT_DETAILS_SERVICE,
        POST_OFFICE_SERVICE,
        PRODUCT_SERVICE,
        PRODUCT_INTERESTS_SERVICE,
        PURCHASED_PRODUCTS_SERVICE,
        PROMOTIONS_SERVICE,
        STORE_SERVICE,
        USER_SERVICE,
        WISHLIST_SERVICE,
        PHONE_VERIFICATION_SERVICE,
        MARKETPLACE_SERVICE,
        EXPERIAN_SERVICE,
        CONTACT_SERVICE
    )

    /**
     * Gets a reference to setToken so that a token it obtains reaches every token holder, not only
     * the handler. It is declared before the interceptor and authenticator that take it as an
     * argument, because Kotlin initialises properties in declaration order.
     */
    private val authenticationHandler: AuthenticationHandler =
        AuthenticationHandler(apiManagerType, onLoginWithCredentials, ::setToken)

    /**
     * One instance is shared by all three containers, so it holds the token state for every chain.
     */
    private val tokenExpiredNetworkInterceptor = TokenExpiredNetworkInterceptor(oAuthManager, authenticationHandler)
    private val tokenInterceptor = TokenInterceptor()
    /**
     * Only apiContainer's client installs this, through authenticator(), which OkHttp calls when a
     * response asks for authentication. It also gets setToken, so a token it sets reaches the
     * other holders.
     */
    private val tokenAuthenticator = TokenAuthenticator(oAuthManager, authenticationHandler, ::setToken)
    private val languageInterceptor = LanguageInterceptor()
    /**
     * Added to all three chains, so onApiCallError hears about calls from every container.
     */
    private val apiErrorInterceptor = ApiErrorInterceptor(onApiCallError)
    /**
     * Wraps requestAppHeaders. Only apiContainer adds this interceptor, so requests from the two
     * generic controllers do not pass through it.
     */
    private val appHeadersInterceptor = AppHeadersInterceptor(requestAppHeaders)

    /**
     * This block must stay after the property declarations above. Kotlin runs initialisers and
     * init blocks from top to bottom, so moving it higher would pass interceptors that are not yet
     * initialised into the clients.
     */
    init {
        updateServicesConfig()
    }

    /**
     * Replaces all three containers at once. A controller obtained earlier keeps the service it
     * was built with, while getters called afterwards wrap the new services.
     */
    private fun createServices(baseUrl: String, language: String?) {
        // Resets the language on the shared interceptor. A rebuild therefore overwrites any value
        // set earlier through setLanguage with whatever language() returns now.
        languageInterceptor.language = language
        apiContainer = ApiFactory.createServices(
            baseUrl,
            serviceList,
            {
                // OkHttp runs application interceptors in the order they are added, and each one
                // sees the request as left by the ones before it. Reordering these lines changes
                // what the later interceptors observe.
                it.addInterceptor(tokenInterceptor)
                it.addInterceptor(tokenExpiredNetworkInterceptor)
                it.addInterceptor(languageInterceptor)
                it.addInterceptor(apiErrorInterceptor)
                it.addInterceptor(appHeadersInterceptor)
                // Only this container gets the authenticator, so only its calls can be
                // re-authenticated through tokenAuthenticator.
                it.authenticator(tokenAuthenticator)
            },
            applicationTypeAdapters,
            customNetworkInterceptors,
            debugHttpLogLevel
        )

        // This chain has the token-related interceptors and error reporting, but not the language
        // interceptor, the app-header interceptor or the authenticator. It backs only
        // genericAuthenticatedController.
        genericAuthenticatedContainer = ApiFactory.createServices(
            baseUrl,
            serviceList,
            {
                it.addInterceptor(tokenInterceptor)
                it.addInterceptor(tokenExpiredNetworkInterceptor)
                it.addInterceptor(tokenExpiredNetworkInterceptor)
                it.addInterceptor(apiErrorInterceptor)
            },
            applicationTypeAdapters,
            customNetworkInterceptors,
            debugHttpLogLevel
        )

        // This chain has no token interceptor and no authenticator. Only
        // tokenExpiredNetworkInterceptor and the error interceptor are added, and it backs only
        // genericController.
        genericContainer = ApiFactory.createServices(
            baseUrl,
            serviceList,
            {
                it.addInterceptor(tokenExpiredNetworkInterceptor)
                it.addInterceptor(apiErrorInterceptor)
            },
            applicationTypeAdapters,
            customNetworkInterceptors,
            debugHttpLogLevel
        )
    }

    /**
     * Each getter builds a new controller on every access, so a caller that holds one across
     * updateServicesConfig keeps the old service. The as-cast throws if the map has no entry for
     * the key or holds a different type.
     */
    val addressController get() =
        AddressController(apiContainer.services[ADDRESS_SERVICE] as AddressService)

    val beautyProfileController get() =
        BeautyProfileController(apiContainer.services[BEAUTY_PROFILE_SERVICE] as BeautyProfileService)

    /**
     * Among the getters, only the cart controller receives encryptedKey. It also receives context.
     */
    val cartController get() =
        CartController(apiContainer.services[CART_SERVICE] as CartService,
            context,
            encryptedKey)

    val catalogController get() =
        CatalogController(apiContainer.services[CATALOG_SERVICE] as CatalogService)

    val categoriesController get() =
        CategoriesController(apiContainer.services[CATEGORIES_SERVICE] as CategoriesService)

    val checkoutController get() =
        CheckoutController(apiContainer.services[CHECKOUT_SERVICE] as CheckoutService)

    val componentController get() =
        ComponentController(apiContainer.services[COMPONENT_SERVICE] as ComponentService)

    val configurationsController get() =
        ConfigurationsController(apiContainer.services[CONFIGURATIONS_SERVICE] as ConfigurationsService)

    val consentController get() =
        ConsentController(apiContainer.services[CONSENT_SERVICE] as ConsentService)

    /**
     * ContactController receives context, as the cart controller does, but not encryptedKey.
     */
    val contactController get() =
        ContactController(apiContainer.services[CONTACT_SERVICE] as ContactService,
            context
            )

    val deliveryController get() =
        DeliveryController(apiContainer.services[DELIVERY_SERVICE] as DeliveryService)

    val engravingController get() =
        EngravingController(apiContainer.services[ENGRAVING_SERVICE] as EngravingService)

    /**
     * Passes the raw baseUrl(), read on each access, without the version and site segments that
     * the containers' URL carries.
     */
    val experianController get() =
        ExperianController(apiContainer.services[EXPERIAN_SERVICE] as ExperianService, baseUrl())

    val forgottenPasswordController get() =
        ForgottenPasswordController(apiContainer.services[FORGOTTEN_PASSWORD_SERVICE] as ForgottenPasswordService)

    /**
     * onFormFetched may be null, and the controller receives it exactly as given.
     */
    val formController get() =
        FormController(apiContainer.services[FORM_SERVICE] as FormService, onFormFetched)

    /**
     * Takes its service from genericAuthenticatedContainer, so its requests skip the language and
     * app-header interceptors and the authenticator.
     */
    val genericAuthenticatedController get() =
        GenericAuthenticatedController(genericAuthenticatedContainer.services[GENERIC_AUTHENTICATED_SERVICE] as GenericAuthenticatedService)

    /**
     * Takes its service from genericContainer, whose chain has no tokenInterceptor.
     */
    val genericController get() =
        GenericController(genericContainer.services[GENERIC_SERVICE] as GenericService)

    val giftcardController get() =
        GiftcardController(apiContainer.services[GIFTCARD_SERVICE] as GiftcardService)

    val loyaltyController get() =
        LoyaltyController(apiContainer.services[LOYALTY_SERVICE] as LoyaltyService)

    val marketplaceController get() =
        MarketplaceController(apiContainer.services[MARKETPLACE_SERVICE] as MarketplaceService)

    val notificationPreferenceController get() =
        NotificationPreferenceController(apiContainer.services[NOTIFICATION_PREFERENCE_SERVICE] as NotificationPreferenceService)

    val orderController get() =
        OrderController(apiContainer.services[ORDER_SERVICE] as OrderService)

    val pageController get() =
        PageController(apiContainer.services[PAGE_SERVICE] as PageService)

    val paymentDetailsController get() =
        PaymentDetailsController(apiContainer.services[PAYMENT_DETAILS_SERVICE] as PaymentDetailsService)

    val phoneVerificationController get() =
        PhoneVerificationController(apiContainer.services[PHONE_VERIFICATION_SERVICE] as PhoneVerificationService)

    val postOfficeController get() =
        PostOfficeController(apiContainer.services[POST_OFFICE_SERVICE] as PostOfficeService)

    val productController get() =
        ProductController(apiContainer.services[PRODUCT_SERVICE] as ProductService)

    val productInterestsController get() =
        ProductInterestsController(apiContainer.services[PRODUCT_INTERESTS_SERVICE] as ProductInterestsService)

    val promotionsController get() =
        PromotionsController(apiContainer.services[PROMOTIONS_SERVICE] as PromotionsService)

    val purchasedProductsController get() =
        PurchasedProductsController(apiContainer.services[PURCHASED_PRODUCTS_SERVICE] as PurchasedProductsService)

    val storeController get() =
        StoreController(apiContainer.services[STORE_SERVICE] as StoreService)

    /**
     * Reuses CART_SERVICE from apiContainer, so it works with the same service as cartController.
     * Unlike cartController, it gets no context or key.
     */
    val swipeToBuyController get() =
        SwipeToBuyController(apiContainer.services[CART_SERVICE] as CartService)

    /**
     * Hands over all the user-related callbacks. This includes onInvalidateToken, the only
     * callback the constructor requires.
     */
    val userController get() =
        UserController(
            apiContainer.services[USER_SERVICE] as UserService,
            onCredentials,
            onUserUpdated,
            onTokenChanged,
            onInvalidateToken
        )

    val wishlistController get() =
        WishlistController(apiContainer.services[WISHLIST_SERVICE] as WishlistService)

    /**
     * Marks each held token as invalidated instead of clearing it, so components that read the
     * token later still get the object, with tokenInvalidated true.
     */
    fun invalidateToken() {
        // The also block changes the token object in place and writes the same reference back, and
        // a null token stays null. When setToken filled all four holders, they share one instance,
        // so the flag is set on that instance four times with the same result.
        tokenInterceptor.token = tokenInterceptor.token?.also { it.tokenInvalidated = true }
        tokenAuthenticator.token = tokenAuthenticator.token?.also { it.tokenInvalidated = true }
        tokenExpiredNetworkInterceptor.token = tokenExpiredNetworkInterceptor.token?.also { it.tokenInvalidated = true }
        authenticationHandler.token = authenticationHandler.token?.also { it.tokenInvalidated = true }
    }

    /**
     * Sets the flag on three components only. authenticationHandler is not given an ignoreToken
     * value here.
     */
    fun setIgnoreToken(ignore: Boolean) {
        tokenInterceptor.ignoreToken = ignore
        tokenAuthenticator.ignoreToken = ignore
        tokenExpiredNetworkInterceptor.ignoreToken = ignore
    }

    /**
     * Changes the language for later requests on the existing clients without rebuilding them.
     * Only apiContainer's chain includes languageInterceptor, so only its requests are affected.
     */
    fun setLanguage(language: String?) {
        languageInterceptor.language = language
    }

    /**
     * The single place that updates all four token holders together. It is also passed as a
     * callback to authenticationHandler and tokenAuthenticator, so tokens they produce go through
     * the same path.
     */
    fun setToken(token: Token?) {
        tokenInterceptor.token = token
        tokenAuthenticator.token = token
        tokenExpiredNetworkInterceptor.token = token
        authenticationHandler.token = token
    }

    /**
     * Reads all the supplier lambdas again and rebuilds every client. Call it after the base URL,
     * version, site or language suppliers start returning new values.
     */
    fun updateServicesConfig() {
        // No separator is put between baseUrl() and apiVersion(), so baseUrl() must end with its
        // own slash. For example, "B/", "v2" and "s" give "B/v2/s/".
        createServices("${baseUrl()}${apiVersion()}/${baseSiteId()}/", language())
    }

    companion object {
        /**
         * The standard HTTP header name for sending credentials, made public for code outside this
         * class.
         */
        const val HEADER_AUTHORIZATION = "Authorization"
    }
}
