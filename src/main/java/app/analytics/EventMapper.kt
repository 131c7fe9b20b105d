/*
 * Turns app-side items and events into analytics events by matching the runtime type of a ListItem
 * against a fixed list of classes and calling the conversion extension imported for that type. The
 * public map function is the only entry point and hands off to a private extension, which returns
 * null for any type it does not list. Many branches call an extension named toEvent. Kotlin picks
 * among the imported overloads using the receiver type that is smart-cast in that branch, so
 * adding a type also means importing a matching overload here. FirebaseTracker.logEvent calls map
 * and sends nothing when the result is null.
 */
package app.analytics

import app.analytics.events2.toEvent
import app.analytics.events2.toAddToWishlistEvent
import app.analytics.events2.toRemoveFromWishlistEvent
import app.analytics.events2.toViewItemEvent
import app.analytics.events.toEvent
import analytics.events.toNavigationEvent
import app.analytics.login.loginAnalyticsEvent
import password.events.passwordForgetEvent
import password.events.passwordResetEvent
import app.analytics.form.toEvent
import app.analytics.tabs.toEvent
import app.analytics.promotion.toEvent
import app.analytics.routes.toEvent
import app.analytics.notification.toActivateNotificationEvent
import app.analytics.notification.toCloseNotificationEvent
import app.analytics.notification.toDisableNotificationEvent
import app.analytics.notification.toSelectNotificationEvent
import app.analytics.notification.toViewNotificationEvent
import app.analytics4.toCompleteFunnelStep
import app.analytics4.toLoginEvent
import app.analytics3.toCampaignDetails
import app.interaction.createAbandonedCartInteraction
import app.analytics2.AnalyticsEvent
import app.common.ListItem
import app.compat.config.DefaultConfig
import app.navigation.tabs.TabRoute
import app.analytics.firebase.toSortItemListEvent
import app.analytics.firebase.toFilterItemListEvent
import app.analytics.firebase.toFilterItemListToggleEvent
import app.analytics.firebase.toFilterItemSearchEvent
import storelocator.analytics.toStorelocatorStartEvent
import storelocator.analytics.toStorelocatorSubmitEvent
import storelocator.analytics.toStoreSelectEvent
import storelocator.analytics.toStoreSelectMapEvent
import storelocator.analytics.toStoreOpenMapEvent
import storelocator.analytics.toStoreDetailViewEvent
import analytics.events2.toSearchStartEvent
import analytics.events2.toSearchResultSelectedEvent
import analytics.events2.toSearchResultsViewEvent
import analytics.events2.toProductScanEvent
import app.links.events.toEvent
import app.analytics.events.toBeginCheckoutEvent
import app.analytics.events.toAddPaymentInfoEvent
import app.analytics.events.toViewCartEvent

/**
 * Holds no state, so the result depends only on the item passed in and on the conversion extension
 * chosen for it.
 */
object EventMapper {

    /**
     * Returns the converted event, or null when the item's type has no branch in mapEvent. Callers
     * must treat null as "nothing to log" rather than as an error.
     */
    fun map(event: ListItem): AnalyticsEvent? {
        return event.mapEvent()
    }

    /**
     * Written as a private extension so that each branch can call the conversion function directly
     * on this once the type check has smart-cast the receiver.
     */
    private fun ListItem.mapEvent(): AnalyticsEvent? {
        // Branches are tested from top to bottom and the first matching type wins. If any listed
        // class extends another listed class, the subtype must stay above its parent, or it will
        // be routed to the parent's conversion and produce a different event. Moving a branch can
        // therefore change the output even though every type is still present. Any ListItem that
        // matches no branch reaches else and yields null. Otherwise the result is whatever the
        // chosen conversion returns.
        return when (this) {
            is app.routes.LabeledLocationRoute -> toEvent()
            is app.routes.LocationRoute -> toEvent()
            is DefaultConfig -> loginAnalyticsEvent()
            is app.form.FormPage -> toEvent()
            is app.cart.bridge.CartBridge -> passwordForgetEvent()
            is app.cart.bridge.CartBridgeAlt -> passwordResetEvent()
            is TabRoute -> toEvent()
            is app.promotion.CartPromotion2 -> toEvent()
            is app.promotion.HomePromotion -> toEvent()
            is app.navigation.NavigationRoute -> toNavigationEvent()
            is app.product.item.ProductSponsoredItem -> toEvent()
            is app.product.item.ProductViewTypeItem -> toEvent()
            is app.product.item.ProductIndexQuantityItem -> toViewItemEvent()
            is app.product.item.ProductQuantityItem -> toEvent()
            is app.product.item.ProductQuantityTrackedItem -> toAddToWishlistEvent()
            is app.product.item.ProductIndexItem -> toEvent()
            is app.product.item.ProductIndexOptionalItem -> toRemoveFromWishlistEvent()
            is app.product.item.ProductListItem -> toEvent()
            is filter.events.SortItemListEvent -> toSortItemListEvent()
            is filter.events.FilterItemListEvent -> toFilterItemListEvent()
            is filter.events.FilterItemListToggleEvent -> toFilterItemListToggleEvent()
            is filter.events.FilterItemSearchEvent -> toFilterItemSearchEvent()
            is app.checkout.events.CartLoadedEvent -> toBeginCheckoutEvent()
            is app.checkout.events.CheckoutStartedEvent -> toEvent()
            is app.checkout.events.CheckoutAddedShippingInfoEvent -> toEvent()
            is app.checkout.events.CartSyncedEvent -> toAddPaymentInfoEvent()
            is app.checkout.events.OrderPlacedEvent -> toEvent()
            is app.checkout.events.CheckoutEvent -> toEvent()
            is app.checkout.events.CartUpdatedEvent -> toViewCartEvent()
            is app.checkout.events.DeliverySlotChangedEvent -> toEvent()
            is app.checkout.events.DeliverySlotSelectedEvent -> toEvent()
            is app.checkout.events.StoreSelectedEvent -> toEvent()
            is app.checkout.events.DeliveryPromiseWithStoreEvent -> toEvent()
            is app.checkout.events.StoresLoadedEvent -> toEvent()
            is app.analytics5.TitleTapEvent -> toCloseNotificationEvent()
            is app.analytics5.TitleViewEvent -> toViewNotificationEvent()
            is app.analytics5.ClickableContentEvent -> toSelectNotificationEvent()
            is app.analytics5.ContentDisplayEvent -> toActivateNotificationEvent()
            is app.analytics5.ContentSwipeEvent -> toDisableNotificationEvent()
            is app.tracking.LoginFunnelCompleted -> toCompleteFunnelStep()
            is app.tracking.LoginCompleted -> toLoginEvent()
            is app.utm.UtmSource -> toCampaignDetails()
            is app.events.EventBuilder -> createAbandonedCartInteraction()
            is storelocator.events.StorelocatorStartEvent -> toStorelocatorStartEvent()
            is storelocator.events.StoreSearchEvent -> toStorelocatorSubmitEvent()
            is storelocator.events.StoreDetailEvent -> toStoreSelectEvent()
            is storelocator.events.StoreSelectMapEvent -> toStoreSelectMapEvent()
            is storelocator.events.StoreOpenMapEvent -> toStoreOpenMapEvent()
            is storelocator.events.StoreDetailViewEvent -> toStoreDetailViewEvent()
            is app.search.SearchStart -> toSearchStartEvent()
            is app.search.SearchResultSelected -> toSearchResultSelectedEvent()
            is app.search.ResultPageHeaderEvent -> toSearchResultsViewEvent()
            is app.search.ProductScan -> toProductScanEvent()
            is app.links.NamedLink -> toEvent()
            is app.links.WebLink -> toEvent()
            is app.links.MailLink -> toEvent()
            is app.links.TelLink -> toEvent()
            is app.links.MapLink -> toEvent()
            is app.links.StoreLink -> toEvent()
            is app.links.DeepLink -> toEvent()
            is app.links.BrowserLink -> toEvent()
            is app.links.ShareLink -> toEvent()
            is app.rating.Rating -> toEvent()
            else -> null
        }
    }
}
