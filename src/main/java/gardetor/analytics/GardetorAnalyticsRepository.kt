/*
 * Builds analytics pixel events for cart, bundle, impression and payment tracking and sends them
 * in the background. The public track methods turn cart and bundle data into serializable data
 * classes. trackEvent then flattens everything into a string map, JSON-encoding nested payloads
 * with Gson, and launches a coroutine on the IO dispatcher. That coroutine records the map as
 * storedParams and calls analytics.sendPixel, printing and swallowing any exception. A user id is
 * generated once per instance at construction and attached to every event.
 */
package gardetor.analytics

import swogoservice.GardetorAnalyticsService
import com.google.gson.Gson
import com.gartetra.asw.consumer2.network.model.cart.Cart
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem
import com.gartetra.gardetor.network.model.GardetorProduct
import swogomapper.toGardetorProduct
import java.util.UUID
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class GardetorAnalyticsRepository(
    gardetorAnalyticsService: GardetorAnalyticsService,
) {
    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the scope, so later launches
     * still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val analytics = gardetorAnalyticsService.analytics
    /**
     * Property initializers run before the init block, so this starts empty and is replaced with
     * the generated id before any method can be called.
     */
    private var userId: String = ""
    /**
     * Replaced, not merged, by each dispatched event.
     */
    private var storedParams: Map<String, String> = mutableMapOf<String, String>()

    init {
        userId = createUserId()
    }

    private suspend fun sendPixelEvent(params: Map<String, String>) {
        storeParamsAndDispatch(params)
    }

    private suspend fun storeParamsAndDispatch(params: Map<String, String>) {
        storedParams = params
        callPixelEvent(params)
    }

    /**
     * Any exception from the service is printed and the event is dropped; nothing is retried or
     * reported to the caller.
     */
    private suspend fun callPixelEvent(params: Map<String, String>) {
        try {
            analytics.sendPixel(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the first 20 characters of the UUID text, which follows the 8-4-4-4-12 layout, so the
     * result looks like eight hex digits, hyphen, four, hyphen, four, hyphen, one.
     */
    private fun createUserId(): String {
        val originalString = UUID.randomUUID().toString()
        val limitedString = originalString.take(20)
        return limitedString
    }

    fun trackBasketList(
        clientName: String,
        origin: Origin,
        cart: Cart?,
        uiPosition: UiPosition? = null,
    ) {
        // A null cart gives null here; each entry keeps its quantity, while product fields fall
        // back to defaults in GardetorAnalyticsProduct.
        val products = cart?.entries?.map {
            GardetorAnalyticsProduct(
                product = it.product?.toGardetorProduct(),
                quantity = it.quantity
            )
        }
        // A null or empty cart sends no event, so the list passed as bundleData always has at
        // least one entry.
        if (!cart?.entries.isNullOrEmpty()) {
            trackEvent(
                clientName = clientName.lowercase(),
                eventType = EventType.BASKET_LIST,
                origin = origin,
                variant = null,
                uiPosition = uiPosition,
                referral = false,
                bundleData = products,
            )
        }
    }

    fun trackBundleList(
        clientName: String,
        origin: Origin,
        hostProduct: Product?,
        bundle: GardetorBundle,
        hostAddedToCart: Boolean,
        referral: Boolean,
        variant: Char? = null,
        uiPosition: UiPosition? = null,
    ) {
        val items = bundle.items.toMutableList()
        // When a host product is given, the bundle must be non-empty because items[0] is read; the
        // host is prepended only if it is not already first, since the first item is later treated
        // as the host.
        if (hostProduct != null && items[0].product.code != hostProduct.code) {
            items.add(
                0,
                GardetorItem(product = hostProduct.toGardetorProduct(), alternatives = emptyList())
            )
        }

        trackEvent(
            clientName = clientName.lowercase(),
            eventType = EventType.BUNDLE_LIST,
            origin = origin,
            variant = variant,
            uiPosition = uiPosition,
            referral = referral,
            bundleData = GardetorAnalyticsBundleList(
                gardetorBundle = GardetorBundle(items = items),
                hostAddedToCart = hostAddedToCart,
                referral = referral,
            ),
            pay = null,
        )
    }

    fun trackImpressions(
        clientName: String,
        containerId: String?,
        origin: Origin,
        hostProduct: Product?,
        bundles: List<GardetorBundle>,
    ) {
        // Here the host is prepended to every bundle without checking what is already first.
        val items = bundles.map {
            val bundle = it.items.toMutableList()
            if (hostProduct != null) {
                bundle.add(
                    0,
                    GardetorItem(product = hostProduct.toGardetorProduct(), alternatives = emptyList())
                )
            }
            GardetorBundle(items = bundle)
        }
        // A missing containerId gets a fresh random UUID per call; each inner list marks as host
        // the item equal to its bundle's first item, and a null code becomes "-".
        trackEvent(
            clientName = clientName.lowercase(),
            eventType = EventType.IMPRESSION,
            origin = origin,
            variant = null,
            referral = false,
            bundleData = GardetorAnalyticsContainerData(
                containerId = containerId ?: UUID.randomUUID().toString(),
                products = items.map { bundle -> bundle.items.map { GardetorAnalyticsContainerProduct(it.product.code ?: "-", it == bundle.items.first()) } }
            ),
        )
    }

    fun trackPayment(
        clientName: String,
        origin: Origin,
        orderId: String,
    ) {
        createUserId()
        trackEvent(
            clientName = clientName.lowercase(),
            eventType = EventType.PAYMENT,
            origin = origin,
            referral = false,
            pay = GardetorAnalyticsPayData(
                id = orderId,
            ),
        )
    }

    private fun trackEvent(
        clientName: String,
        eventType: EventType,
        origin: Origin,
        variant: Char? = null,
        uiPosition: UiPosition? = null,
        referral: Boolean,
        bundleData: Any? = null,
        pay: GardetorAnalyticsPayData? = null,
    ) {
        // The length of the name is squared and appended as a suffix, for example "shop" (length
        // 4) becomes "shop_16"; callers lowercase the name first.
        val client = "${clientName}_${clientName.length.toDouble().pow(2).toInt()}"
        val params = mutableMapOf<String, String>()

        params["client"] = client
        if (variant != null) params["variant"] = variant.toString()
        params["origin"] = origin.value
        if (uiPosition != null) params["uiPosition"] = uiPosition.position
        params["user"] = userId
        params["type"] = eventType.value
        // Nested payloads travel as JSON strings inside the flat string map.
        if (bundleData != null) params["bundleData"] = Gson().toJson(bundleData)
        if (pay != null) params["pay"] = Gson().toJson(pay)
        // The referral key is omitted entirely when false rather than sent as "0".
        if (referral) params["gardetorReferral"] = "1"

        // Returns at once; the send runs later on an IO thread.
        scope.launch {
            sendPixelEvent(params = params)
        }
    }

    data class GardetorAnalyticsPayData(
        val id: String,
    )

    data class GardetorAnalyticsBundleList(
        val host: GardetorAnalyticsProduct,
        val hostWasAdded: Boolean,
        val accessories: List<GardetorAnalyticsProduct>,
    ) {
        /**
         * Throws on an empty bundle because first() is read. Accessories are the items after the
         * first; with referral false all of them are kept, and with referral true only those equal
         * to the first item remain. For example, items [H, A, B] give accessories [A, B] without
         * referral and [] with it.
         */
        constructor(
            gardetorBundle: GardetorBundle,
            hostAddedToCart: Boolean,
            referral: Boolean
        ) : this(
            host = GardetorAnalyticsProduct(gardetorBundle.items.first().product, null),
            hostWasAdded = hostAddedToCart,
            accessories = gardetorBundle.items.subList(1, gardetorBundle.items.size).filter { if (!referral) true else it == gardetorBundle.items.first() }
                .map { GardetorAnalyticsProduct(it.product, null) },
        )

    }

    data class GardetorAnalyticsProduct(
        val sku: String,
        val parentSku: String?,
        val title: String,
        val price: Double,
        val quantity: Int?
    ) {
        /**
         * A null product or field falls back to sku "", title "-" and price 0.0, while parentSku
         * stays null.
         */
        constructor(product: GardetorProduct?, quantity: Int?) : this(
            sku = product?.code ?: "",
            parentSku = product?.variantCode,
            title = product?.name ?: "-",
            price = product?.priceValue ?: 0.0,
            quantity = quantity
        )
    }

    /**
     * Coordinates default to all zeros; products holds one inner list per bundle.
     */
    data class GardetorAnalyticsContainerData(
        val containerId: String,
        val containerCoords: GardetorContainerCoords = GardetorContainerCoords(0.0, 0.0, 0.0, 0.0),
        val products: List<List<GardetorAnalyticsContainerProduct>>,
    )

    data class GardetorAnalyticsContainerProduct(
        val sku: String,
        val isHost: Boolean,
    )

    data class GardetorContainerCoords(
        val top: Double,
        val left: Double,
        val bottom: Double,
        val right: Double,
    )

    /**
     * The value string is what is sent under the "type" key.
     */
    internal enum class EventType(val value: String) {
        IMPRESSION(value = "impression"),
        BASKET_LIST(value = "basketList"),
        BUNDLE_LIST(value = "bundleList"),
        PAYMENT(value = "payment");
    }

    /**
     * The value string is sent under the "origin" key.
     */
    enum class Origin(val value: String) {
        PDP("pdpMobileApp"),
        CART("basketMobileApp"),
        CHECKOUT(value = "paymentMobileApp");
    }

    /**
     * The position string is sent under the "uiPosition" key, which is left out when no position
     * is given.
     */
    enum class UiPosition(val position: String) {
        POPUP(position = "popup"),
        HERO(position = "hero");
    }
}
