/*
 * Turns promotion, cart and result-page events into events logged through FirebaseTracker. For
 * promotions, a banner URL and component become a short id plus an image-derived creative name,
 * which a send function combines with a one-based slot label. A cart change becomes one of two
 * event types, depending on whether the quantity went down or up.
 */
package app.tracking

import android.net.Uri
import app.analytics.FirebaseTracker
import app.search.ResultPageHeaderEvent
import app.delivery.CartUpdate
import app.navigation.Destination
import app.product.item.ProductQuantityItem
import app.product.item.ProductQuantityTrackedItem
import app.promotion.CartPromotion2
import app.promotion.HomePromotion
import app.ui.plp.ProductListViewModel
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfImage
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.model.PLPType

/**
 * Takes the first match among category code, path code and search text, falling back to the whole
 * normalized URL, and appends a suffix naming the case. Returns null when normalizeUrl gives null.
 * The match is cut so the suffix always fits: a category code keeps at most 244 characters before
 * the 12-character " | promotion", so "abc" gives "abc | promotion".
 */
fun buildPromotionId(url: String?): String? {
    val normalizedUrl = DeepLinkRouter.normalizeUrl(url) ?: return null

    val uri = Uri.parse(normalizedUrl)
    val categoryCodeAndPrefix = DeepLinkRouter.getCategoryCode(uri)?.to(" | promotion")
        ?: DeepLinkRouter.getCodeFromPath(uri)?.to(" | product")
        ?: DeepLinkRouter.getSearchText(uri)?.to(" | search")
        ?: (normalizedUrl to (" | other"))
    // the whole value, suffix included, is limited to 256 characters
    return categoryCodeAndPrefix.first.take(
        256 - categoryCodeAndPrefix.second.length
    ) + categoryCodeAndPrefix.second
}

/**
 * Null input gives null. Otherwise the result is the last path segment with every ".png" removed,
 * cut to 256 characters, so a path ending in /banners/hero.png gives hero. A URL with no path
 * segments gives null.
 */
fun extractImageIdFromUrl(imageUrl: String?): String? {
    return imageUrl?.let {
        Uri.parse(it).lastPathSegment?.replace(".png", "")?.take(256)
    }
}

fun extractImageId(image: GandalfImage?): String? {
    return extractImageIdFromUrl(image?.url)
}

/**
 * The promotion name falls back to the component name when the banner or its name is null. The
 * creative name prefers the mobile responsive image over the plain media.
 */
fun trackPromotionImpression(
    url: String?,
    component: GandalfComponent,
    gandalfBanner: GandalfPromoBannerComponent?,
    zeroIndex: Int,
    creativeSlotPrefix: String
) {
    sendPromotionImpression(
        buildPromotionId(url),
        gandalfBanner?.name ?: component.name,
        zeroIndex,
        creativeSlotPrefix,
        extractImageId(gandalfBanner?.responsiveMedia?.mobile ?: gandalfBanner?.media)
    )
}

fun sendPromotionImpression(
    promotionId: String?,
    promotionName: String?,
    zeroIndex: Int,
    creativeSlotPrefix: String,
    creativeName: String?
) {
    // Impressions without a promotion id are dropped. The slot label is one-based, so prefix home
    // with index 0 becomes home_1.
    if (promotionId != null) {
        FirebaseTracker.logEvent(
            CartPromotion2(
                promotionId,
                promotionName,
                creativeName,
                "${creativeSlotPrefix}_${zeroIndex + 1}"
            )
        )
    }
}

/**
 * This takes the same inputs and fallbacks as the impression path but sends through
 * sendPromotionClick.
 */
fun trackPromotionClick(
    url: String?,
    component: GandalfComponent,
    gandalfBanner: GandalfPromoBannerComponent?,
    zeroIndex: Int,
    creativeSlotPrefix: String
) {
    sendPromotionClick(
        buildPromotionId(url),
         gandalfBanner?.name ?: component.name,
         zeroIndex,
         creativeSlotPrefix,
         extractImageId(gandalfBanner?.responsiveMedia?.mobile ?: gandalfBanner?.media)
    )
}

fun sendPromotionClick(
    promotionId: String?,
    promotionName: String?,
    zeroIndex: Int,
    creativeSlotPrefix: String,
    creativeName: String?
) {
    // Unlike impressions, a click is logged even when promotionId is null, with the same one-based
    // slot label.
    FirebaseTracker.logEvent(
        HomePromotion(
            promotionId,
            promotionName,
            creativeName,
            "${creativeSlotPrefix}_${zeroIndex + 1}"
        )
    )
}

fun trackCartUpdate(cartUpdate: CartUpdate) {
    trackCartQuantityChange(
        cartUpdate.product,
        cartUpdate.quantityUpdate.oldQuantity,
        cartUpdate.quantityUpdate.newQuantity,
        cartUpdate.index,
        cartUpdate.listId
    )
}

fun trackCartQuantityChange(
    product: Product,
    oldQuantity: Int,
    newQuantity: Int,
    index: Int?,
    itemListId: Destination?
) {
    // The event carries the size of the change, never a negative number. Going from 3 to 1 logs
    // ProductQuantityTrackedItem with 2, going from 1 to 4 logs ProductQuantityItem with 3, and
    // equal quantities log ProductQuantityItem with 0.
    if (oldQuantity > newQuantity) {
        FirebaseTracker.logEvent(
            ProductQuantityTrackedItem(
                product,
                oldQuantity - newQuantity,
                index,
                itemListId
            )
        )
    } else {
        FirebaseTracker.logEvent(
            ProductQuantityItem(
                product,
                newQuantity - oldQuantity,
                index,
                itemListId
            )
        )
    }
}

/**
 * This when has no else branch, so it must cover null and every PLPType value, and a new enum
 * value won't compile until it is mapped here. PROMOTION shares the category destination, and both
 * purchased-product types share one name.
 */
fun PLPType?.toItemListId(): Destination {
    return when (this) {
        null -> Destination.StaticDestination
        PLPType.BRAND -> Destination.BrandDestination(name = "Lister")
        PLPType.CATEGORY -> Destination.CategoryDestination(name = "Lister")
        PLPType.PROMOTION -> Destination.CategoryDestination(name = "Lister")
        PLPType.SEARCH -> Destination.SearchDestination(name = "Lister")
        PLPType.PURCHASED_PRODUCTS -> Destination.PurchasedProductsDestination(name = "Eerder gekocht")
        PLPType.PURCHASED_PRODUCTS_IN_OFFER -> Destination.PurchasedProductsDestination(name = "Eerder gekocht")
    }
}

/**
 * The third argument is a fixed "result_page" label, passed alongside the searched text and
 * product count.
 */
fun trackResultPageHeader(headerUiState: ProductListViewModel.ProductListHeaderUiState) {
    FirebaseTracker.logEvent(
        ResultPageHeaderEvent(
            headerUiState.searchedText,
            headerUiState.productsCount,
            "result_page"
        )
    )
}

/** The functions above for callers that name `PromotionTracking`. */
object PromotionTracking {
    /**
     * Each call is fully qualified because an unqualified name inside the object would resolve to
     * the member itself and recurse.
     */
    fun buildPromotionId(url: String?) = app.tracking.buildPromotionId(url)
    fun extractImageIdFromUrl(imageUrl: String?) = app.tracking.extractImageIdFromUrl(imageUrl)
    fun extractImageId(image: GandalfImage?) = app.tracking.extractImageId(image)
    fun trackPromotionImpression(url: String?, component: GandalfComponent, gandalfBanner: GandalfPromoBannerComponent?, zeroIndex: Int, creativeSlotPrefix: String) =
        app.tracking.trackPromotionImpression(url, component, gandalfBanner, zeroIndex, creativeSlotPrefix)
    /**
     * trackPromotionView has no top-level counterpart and sends the same impression event as
     * trackPromotionImpression.
     */
    fun trackPromotionView(url: String?, component: GandalfComponent, gandalfBanner: GandalfPromoBannerComponent?, zeroIndex: Int, creativeSlotPrefix: String) =
        app.tracking.trackPromotionImpression(url, component, gandalfBanner, zeroIndex, creativeSlotPrefix)
    fun trackPromotionClick(url: String?, component: GandalfComponent, gandalfBanner: GandalfPromoBannerComponent?, zeroIndex: Int, creativeSlotPrefix: String) =
        app.tracking.trackPromotionClick(url, component, gandalfBanner, zeroIndex, creativeSlotPrefix)
    fun sendPromotionImpression(promotionId: String?, promotionName: String?, zeroIndex: Int, creativeSlotPrefix: String, creativeName: String?) =
        app.tracking.sendPromotionImpression(promotionId, promotionName, zeroIndex, creativeSlotPrefix, creativeName)
    fun sendPromotionClick(promotionId: String?, promotionName: String?, zeroIndex: Int, creativeSlotPrefix: String, creativeName: String?) =
        app.tracking.sendPromotionClick(promotionId, promotionName, zeroIndex, creativeSlotPrefix, creativeName)
    fun trackCartUpdate(cartUpdate: CartUpdate) = app.tracking.trackCartUpdate(cartUpdate)
    /**
     * This wrapper accepts only a non-null Destination, though the top-level function also accepts
     * null.
     */
    fun trackCartQuantityChange(product: Product, oldQuantity: Int, newQuantity: Int, index: Int?, itemListId: Destination) =
        app.tracking.trackCartQuantityChange(product, oldQuantity, newQuantity, index, itemListId)
    fun toItemListId(type: PLPType?) = type.toItemListId()
}
