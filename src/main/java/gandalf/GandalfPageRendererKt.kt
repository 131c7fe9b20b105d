/*
 * Turns one page component from the content model into its Compose block by matching the
 * component's runtime type, and drops types it does not handle. renderComponent is the single
 * entry point. It derives analytics slot names and list identifiers from the page type held by the
 * use case, and reads per-component flows and state from that use case. All URL clicks funnel into
 * the caller's onClickUrl, either directly or after deep-link normalisation, so navigation stays
 * with the caller. Location and notification permissions are requested here, in composition,
 * before work is handed to the caller's callbacks or to the use case.
 */
package gandalf

import app.navigation.Destination as ListId
import android.Manifest
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import ui.gandalf.composable.BlocksGridComponent as BlocksGrid
import ui.gandalf.composable.BlogInspirationComposable as BlogInspiration
import ui.gandalf.composable.QuickLinksBoxedComponent as BoxedQuickLinks
import ui.gandalf.composable.BrandCarouselComposable as BrandCarousel
import ui.gandalf.composable.CategoryCarouselComposable as CategoryCarousel
import ui.gandalf.composable.PromoShortcutComposable as CompactQuickLinks
import blocks.ContentCarousel
import ui.gandalf.composable.countdownComposable as Countdown
import ui.gandalf.composable.ExtendedBannerCarouselComposable as ExtendedBannerCarousel
import blocks.FolderPromotion
import ui.gandalf.composable.ImageCarouselComposable as ImageCarousel
import ui.gandalf.composable.LoyaltyCard as LoyaltyBlock
import ui.gandalf.composable.MainBanner
import ui.gandalf.composable.Paragraph as ParagraphBlock
import ui.gandalf.composable.ProductsCarousel as ProductCarousel
import ui.gandalf.composable.ProductOfTheDayComponent as ProductOfDay
import ui.gandalf.composable.ProductRecallComposable as ProductRecall
import ui.gandalf.composable.promoBanner as PromoBanner
import ui.gandalf.composable.promoBlock as PromoBlock
import ui.gandalf.composable.QuickLinksComponent as QuickLinksList
import ui.gandalf.composable.StoreLocatorComponent as StoreLocator
import ui.gandalf.composable.LongTextComponent as TextBlock
import ui.gandalf.composable.TitleComposable as TitleBlock
import app.ui.account.PromoBannerGroupComponent
import carousel.ContentCarouselComponent
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.rememberPermissionState
import com.gartetra.asw.consumer2.network.extension.product.isInStock
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.aswgandalf.model.GandalfBlockSlotComponent
import com.gartetra.aswgandalf.model.GandalfBlocksGridComponent
import com.gartetra.aswgandalf.model.GandalfBlogInspirationComponent
import com.gartetra.aswgandalf.model.GandalfBrandCarouselComponent
import com.gartetra.aswgandalf.model.GandalfBuyAgainComponent
import com.gartetra.aswgandalf.model.GandalfCMSImageComponent
import com.gartetra.aswgandalf.model.GandalfCMSParagraphComponent
import com.gartetra.aswgandalf.model.GandalfCategoryCarouselComponent
import com.gartetra.aswgandalf.model.GandalfCategoryCarouselItemComponent
import com.gartetra.aswgandalf.model.GandalfCategoryFeatureComponent
import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfCountdownComponent
import com.gartetra.aswgandalf.model.GandalfExtendedBannerCarouselComponent
import com.gartetra.aswgandalf.model.GandalfFeaturedComponent
import com.gartetra.aswgandalf.model.GandalfImageCarouselComponent
import com.gartetra.aswgandalf.model.GandalfLastOrderComponent
import com.gartetra.aswgandalf.model.GandalfLoyaltyComponent
import com.gartetra.aswgandalf.model.GandalfMainBannerComponent
import com.gartetra.aswgandalf.model.GandalfProductOfDayComponent
import com.gartetra.aswgandalf.model.GandalfProductRecallComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import com.gartetra.aswgandalf.model.GandalfQuickLinksComponent
import com.gartetra.aswgandalf.model.GandalfStoreLocatorComponent
import com.gartetra.aswgandalf.model.GandalfTextComponent
import com.gartetra.aswgandalf.model.GandalfTitleComponent
import com.gartetra.aswgandalf.model.GandalfTopProductsComponent
import app.ui.common.asyncImage as RemoteImage
import app.delivery.OrderWarning
import nl.brisavio.customer.app.core.DeepLinkRouter
import promotion.PromotionComponent
import app.ext.collectAsStateWithLifecycle as collectAsLifecycleState
import timber.log.Timber

/**
 * Composes nothing for a null component, an unmatched type, or a branch whose required input (use
 * case, store state, nested data) is missing; such branches return early from the whole
 * composable, which is allowed because each call renders exactly one component.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun renderComponent(
    component: GandalfComponent?,
    user: User?,
    loyaltyState: LoyaltySignUpState?,
    pageConfig: GandalfPageConfig?,
    storeLocatorState: StoreState?,
    gandalfPageUseCase: GandalfPageUseCase?,
    isBoxed: Boolean,
    isLoggedIn: Boolean,
    onClickUrl: (Uri, String?) -> Unit,
    onProductSelect: (Product) -> Unit,
    onOpenProductFromList: (Product) -> Unit,
    onProductAddedToCart: (Product) -> Unit,
    onProgress: (Boolean) -> Unit,
    onRefreshCart: () -> Unit,
    onOrderWarning: (OrderWarning) -> Unit,
    onOpenClub: () -> Unit,
    onOpenLoyaltyCard: (String) -> Unit,
    onRemoveEnrollmentCard: () -> Unit,
    onOpenFolderTab: () -> Unit,
    onFetchStore: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenStore: (StoreStock) -> Unit,
    onCallStore: (StoreStock) -> Unit,
    onToggleFavoriteStore: (StoreStock) -> Unit,
    onFetchLastOrder: () -> Unit,
    onOpenOrders: () -> Unit,
    onOpenOrder: (String) -> Unit,
    onOpenPickupOrderPage: () -> Unit,
    onAddNote: (Product) -> Unit,
    onOpenPurchasedProductsInOfferList: () -> Unit,
    onComponentButtonClick: (GandalfComponent) -> Unit
) {
    if (component == null) return

    // Logs an empty string when typeCode is null, so the format argument is never null.
    Timber.tag("HomeFragment").d("handleComponent() typeCode=%s", component.typeCode ?: "")
    val onClickUrlLocal = onClickUrl
    // URLs that DeepLinkRouter.normalizeUrl turns into null are dropped silently; the others are
    // parsed and forwarded with a null second argument, the same way every direct onClickUrl call
    // in this function does.
    val onClickDeepLinkUrl = { url: String ->
        val deepLinkUrl = DeepLinkRouter.normalizeUrl(url)
        if (deepLinkUrl != null) {
            onClickUrlLocal(Uri.parse(deepLinkUrl), null)
        }
    }

    // Branch order matters only where types could overlap; the first matching `is` check wins, and
    // anything not listed falls through to the final `else -> Unit`.
    when (component) {
        is GandalfImageCarouselComponent -> {
            // The slot tag depends only on the page type; plain pages and a missing use case both
            // give an empty tag.
            val tagComponent = when (gandalfPageUseCase?.pageType) {
                PageType.HOME -> "homepage_caroussel"
                PageType.FOLDER -> "weekend_deal_caroussel"
                PageType.PAGE -> ""
                null -> ""
            }
            ImageCarousel(component, tagComponent, onClickDeepLinkUrl)
        }
        is GandalfProductOfDayComponent -> {
            // The product-of-the-day block is shown only when the product exists and isInStock()
            // is true; otherwise this branch composes nothing.
            component.gandalfProduct?.takeIf { it.isInStock() }?.let { productOfDay ->
                ProductOfDay(
                    component, productOfDay, onProductSelect,
                    onObjectWithUrlSelected = { url -> onClickUrl(url, null) },
                    onCartUpdated = { onRefreshCart() },
                    onProgress = onProgress,
                    onOrderWarning = onOrderWarning
                )
            }
        }
        is GandalfLoyaltyComponent -> {
            LoyaltyBlock(
                user = user,
                visible = loyaltyState?.canShow ?: false,
                onAction = onOpenClub,
                onUrlOpen = onOpenLoyaltyCard,
                onDismiss = onRemoveEnrollmentCard
            )
        }
        is GandalfTopProductsComponent -> {
            // Without a use case there is neither a flow source nor a page type for the list id,
            // so the block is skipped.
            gandalfPageUseCase ?: return
            // Flows are looked up by the component instance itself; a component with no registered
            // flow, or a flow that has not emitted yet (initial null), renders the carousel with
            // an empty list.
            val topProductsState = gandalfPageUseCase.topProductsFlows[component]?.collectAsLifecycleState(null)
            ProductCarousel(
                products = topProductsState?.value ?: emptyList(),
                title = component.header.orEmpty(),
                listId = when (gandalfPageUseCase.pageType) {
                    // The list id tells the product list which page and section a product opened
                    // from; static pages carry no label.
                    PageType.HOME -> ListId.HomeDestination("Top 6")
                    PageType.FOLDER -> ListId.FolderDestination("Weektoppers")
                    PageType.PAGE -> ListId.StaticDestination
                },
                onUpdateCart = { gandalfPageUseCase.onCartUpdate(it) },
                onOpenProduct = onOpenProductFromList,
                onOrderWarning = onOrderWarning,
                onAddNote = onAddNote,
                onClickUrl = { url -> onClickUrl(Uri.parse(url), null) }
            )
        }
        is GandalfBlogInspirationComponent -> {
            // The block is shown only when the tiles list is non-null; a null title becomes an
            // empty string.
            component.gandalfTiles?.let { gandalfTiles ->
                BlogInspiration(
                    modifier = Modifier.padding(top = 16.dp),
                    title = component.title.orEmpty(),
                    tiles = gandalfTiles,
                    onClick = { url -> onClickUrl(Uri.parse(url), null) }
                )
            }
        }
        is GandalfCategoryCarouselComponent -> {
            // Only the first nested component decides the layout for the whole carousel; an empty
            // or null nested list lands in the else branch and shows nothing.
            when (val first = component.gandalfNestedComponents?.firstOrNull()) {
                is GandalfCategoryCarouselItemComponent -> {
                    // Scrolling is enabled only for users who are not logged in (isLoggedIn false
                    // gives isScrollable true).
                    CategoryCarousel(
                        component = component,
                        isScrollable = isLoggedIn.not(),
                        onClick = { onClickDeepLinkUrl(it) }
                    )
                }
                is GandalfCategoryFeatureComponent -> Unit
                is GandalfPromoBannerComponent -> {
                    // Once the first child is a promo banner, every promo-banner child is rendered
                    // with its position in the full nested list, so with children [banner, other,
                    // banner] the banners get indexes 0 and 2, and non-banner children are
                    // skipped.
                    component.gandalfNestedComponents?.forEachIndexed { index, it ->
                        if (it is GandalfPromoBannerComponent) {
                            // Home banners use "promotion_banner"; folder and plain pages share
                            // "promotion"; an empty prefix is used when no use case is present.
                            val tagComponent = when (gandalfPageUseCase?.pageType) {
                                PageType.HOME -> "promotion_banner"
                                PageType.FOLDER, PageType.PAGE -> "promotion"
                                null -> ""
                            }
                            PromoBanner(
                                Modifier.padding(vertical = 8.dp), it, index,
                                tagComponent,
                                onClick = { onClickDeepLinkUrl(it) }
                            )
                        }
                    }
                }
                else -> {
                    // NO_IMPLEMENT
                }
            }
        }
        is GandalfPromoBannerComponent -> {
            // A standalone banner always reports position 0, unlike banners inside a category
            // carousel, which report their list index.
            PromoBanner(
                component = component,
                adapterPosition = 0,
                creativeSlotPrefix = when (gandalfPageUseCase?.pageType) {
                    PageType.HOME -> "promotion_banner"
                    PageType.FOLDER, PageType.PAGE -> "promotion"
                    null -> ""
                },
                onClick = { onClickDeepLinkUrl(it) }
            )
        }
        is PromoBannerGroupComponent -> {
            // The home page caps its banner runs, so only there a button leads on to the folders.
            PromoBlock(
                banners = component.banners,
                seeMore = gandalfPageUseCase?.pageType == PageType.HOME,
                creativeSlotPrefix = when (gandalfPageUseCase?.pageType) {
                    PageType.HOME -> "promotion_banner"
                    PageType.FOLDER, PageType.PAGE -> "promotion"
                    null -> ""
                },
                onOpenBanner = { onClickDeepLinkUrl(it) },
                onMoreBanners = onOpenFolderTab
            )
        }
        is PromotionComponent -> {
            // The points badge is hidden only on the folder page; it is shown on home, on plain
            // pages and when the page type is unknown.
            FolderPromotion(
                component = component.content,
                showPointsBadge = gandalfPageUseCase?.pageType != PageType.FOLDER,
                tagComponent = when (gandalfPageUseCase?.pageType) {
                    PageType.HOME -> "promotion_banner"
                    PageType.FOLDER, PageType.PAGE -> "promotion"
                    null -> ""
                },
                onClickUrl = { onClickDeepLinkUrl(it) },
                onClickLoyaltyBadge = onOpenFolderTab
            )
        }
        is GandalfBlocksGridComponent -> {
            // Collects the slots of every grid layout into one flat list, drops layouts whose slot
            // list is null, and keeps only block-slot components; if the layout list itself is
            // null, nothing is composed.
            component.gandalfGridLayoutsComponents
                ?.mapNotNull { it.gandalfBlockSlotsComponents }
                ?.flatten()
                ?.filterIsInstance<GandalfBlockSlotComponent>()
                ?.let { componentSlots ->
                    BlocksGrid(
                        component = component,
                        blocks = componentSlots,
                        onProductSelected = onProductSelect,
                        onObjectWithUrlSelected = onClickUrl,
                        onProductAddedToCart = onProductAddedToCart
                    )
                }
        }
        is GandalfStoreLocatorComponent -> {
            // The locator needs the caller's store state; without it the branch composes nothing.
            storeLocatorState ?: return
            // The coarse and fine permissions are tracked together; allPermissionsGranted is true
            // only when both are granted.
            val checkLocationPermissionState = rememberMultiplePermissionsState(
                listOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
            // ask once for the location permissions when the block enters composition without them
            LaunchedEffect(checkLocationPermissionState) {
                if (!checkLocationPermissionState.allPermissionsGranted) {
                    checkLocationPermissionState.launchMultiplePermissionRequest()
                }
            }
            // snapshotFlow emits the current value first and then each change, so the store is
            // fetched right away when both permissions are already granted, and again each time
            // the grant state turns back to true.
            LaunchedEffect(checkLocationPermissionState) {
                snapshotFlow { checkLocationPermissionState.allPermissionsGranted }
                    .collect { granted ->
                        if (granted) onFetchStore()
                    }
            }
            // Both flags are read on each recomposition, so the locator updates as soon as the
            // permission state or the location availability changes.
            val checkLocationPermission = checkLocationPermissionState.allPermissionsGranted
            val checkLocationEnabled = storeLocatorState.locationAvailability.isLocationAvailable
            StoreLocator(
                storeState = storeLocatorState,
                permissionsGranted = checkLocationPermission,
                locationEnabled = checkLocationEnabled,
                onRequestPermissions = {
                    if (checkLocationPermissionState.shouldShowRationale) {
                        checkLocationPermissionState.launchMultiplePermissionRequest()
                    } else {
                        onOpenSettings()
                    }
                },
                onRequestLocation = onFetchStore,
                onOpenStore = onOpenStore,
                onCallStore = onCallStore,
                onToggleFavorites = { storeLocatorState.nearestStore?.let(onToggleFavoriteStore) }
            )
        }
        is GandalfLastOrderComponent -> Unit
        is GandalfTextComponent -> {
            // Link clicks pass through the raw (Uri, String?) callback with no deep-link
            // normalisation.
            TextBlock(component = component, onLinkClick = onClickUrl)
        }
        is GandalfFeaturedComponent -> {
            // Only the featured component is passed, so renderQuickLinks sees a null layout and
            // always picks the list form.
            renderQuickLinks(componentFeatured = component, onClickUrl = onClickUrl)
        }
        is GandalfQuickLinksComponent -> {
            // The caller's isBoxed flag takes precedence; only when it is false does the
            // component's own layout field choose between boxed and list.
            if (isBoxed) {
                CompactQuickLinks(
                    component = component,
                    onClick = { onClickDeepLinkUrl(it) }
                )
            } else {
                renderQuickLinks(component = component, onClickUrl = onClickUrl)
            }
        }
        is GandalfCountdownComponent -> {
            // Countdown reminders are stored in the use case, so without one the block is not
            // shown.
            gandalfPageUseCase ?: return
            val reminders = gandalfPageUseCase.notifyGroups.collectAsLifecycleState(emptySet())
            // POST_NOTIFICATIONS is requested only from API 33 up; below that the permission state
            // is null and toggles go straight to the use case.
            val notificationPermission = if (Build.VERSION.SDK_INT >= 33) {
                rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                null
            }
            // groups whose reminder waits for the notification permission
            val pendingGroups = remember { mutableStateOf<String?>(null) }
            // Keyed on the permission status, so it runs again when the user answers the dialog;
            // clearing the pending value afterwards stops the same toggle from being applied
            // twice.
            LaunchedEffect(notificationPermission?.status) {
                if (notificationPermission?.status?.isGranted == true) {
                    pendingGroups.value?.let { groups ->
                        gandalfPageUseCase.toggleNotificationsGroup(groups)
                        pendingGroups.value = null
                    }
                }
            }
            // Looked up by component instance and may be null when the use case registered no
            // state for this countdown.
            val countDownState = gandalfPageUseCase.countdownComponents[component]
            Countdown(
                component = component,
                countdownUseCase = countDownState,
                groups = reminders.value,
                modifier = Modifier.padding(16.dp),
                onToggleNotification = {
                    component.gandalfGroups?.let { groups ->
                        if (notificationPermission != null && !notificationPermission.status.isGranted) {
                            pendingGroups.value = groups
                            notificationPermission.launchPermissionRequest()
                        } else {
                            gandalfPageUseCase.toggleNotificationsGroup(groups)
                        }
                    }
                }
            )
        }
        is GandalfExtendedBannerCarouselComponent -> {
            // Button clicks hand back the component itself, while URL clicks go through deep-link
            // normalisation.
            ExtendedBannerCarousel(
                component = component,
                onClickUrl = { onClickDeepLinkUrl(it) },
                onComponentButtonClick = onComponentButtonClick
            )
        }
        is GandalfProductRecallComponent -> {
            // The whole recall block acts as one button that reports this component to the caller.
            ProductRecall(
                modifier = Modifier.padding(horizontal = 16.dp),
                component = component,
                onClick = {
                    onComponentButtonClick(component)
                }
            )
        }
        is GandalfBuyAgainComponent -> {
            // Both the product flow and the page type come from the use case, so the carousel is
            // skipped without one.
            gandalfPageUseCase ?: return

            // Shows an empty carousel until recommendedProducts emits a non-null list.
            ProductCarousel(
                products = gandalfPageUseCase.recommendedProducts.collectAsLifecycleState(null).value ?: emptyList(),
                title = component.header.orEmpty(),
                subtitle = component.buttonText ?: component.button?.buttonText,
                listId = when (gandalfPageUseCase.pageType) {
                    // Home and folder use the same section label and differ only in destination
                    // type.
                    PageType.HOME -> ListId.HomeDestination("Eerder gekocht")
                    PageType.FOLDER -> ListId.FolderDestination("Eerder gekocht")
                    PageType.PAGE -> ListId.StaticDestination
                },
                onUpdateCart = { gandalfPageUseCase.onCartUpdate(it) },
                onTrackProductClick = { product, index, cat ->
                    gandalfPageUseCase.toggleWishlist(product, index, cat)
                },
                onOpenProduct = onOpenProductFromList,
                onOrderWarning = onOrderWarning,
                onAddNote = onAddNote,
                onClickUrl = { url -> onClickUrl(Uri.parse(url), null) },
                onRetry = onOpenPurchasedProductsInOfferList
            )
        }
        is GandalfTitleComponent -> {
            TitleBlock(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                component = component
            )
        }
        is GandalfCMSParagraphComponent -> {
            ParagraphBlock(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                component = component,
                onOpenUrl = {
                    onClickDeepLinkUrl(it)
                }
            )
        }
        is GandalfMainBannerComponent -> {
            // Banner clicks are normalised as deep links before they are forwarded.
            MainBanner(
                component = component,
                modifier = Modifier.padding(horizontal = 16.dp),
                onClick = { onClickDeepLinkUrl(it) },
            )
        }
        is ContentCarouselComponent -> {
            // Anonymous status is the inverse of isLoggedIn.
            ContentCarousel(
                component = component,
                isAnonymous = isLoggedIn.not(),
                onClickUrl = { onClickDeepLinkUrl(it) },
            )
        }
        is GandalfBrandCarouselComponent -> {
            BrandCarousel(
                component = component,
                isScrollable = isLoggedIn.not(),
                onClick = { onClickDeepLinkUrl(it) }
            )
        }
        is GandalfCMSImageComponent -> {
            // Cropped to a fixed width-to-height ratio of 1.7777778, so a 360dp-wide image after
            // padding is about 202.5dp tall; a null media URL is passed through as-is.
            RemoteImage(
                url = component.media?.url,
                modifier = Modifier.padding(horizontal = 16.dp).aspectRatio(1.7777778f),
                contentScale = ContentScale.Crop
            )
        }
        else -> Unit
    }
}

/**
 * Chooses between the boxed and list quick-link views; only the quick-links component carries a
 * layout, so calls that pass just a featured component always get the list view.
 */
@Composable
private fun renderQuickLinks(
    component: GandalfQuickLinksComponent? = null,
    componentFeatured: GandalfFeaturedComponent? = null,
    onClickUrl: (Uri, String?) -> Unit
) {
    // Lower-casing makes "Boxed" and "BOXED" match too; a null component or layout gives null,
    // which goes to the list branch.
    val layout = component?.layout?.lowercase()

    if (layout == "boxed") {
        BoxedQuickLinks(component, onClickUrl)
    } else {
        // Both components are forwarded, so this one view serves the featured call and the
        // non-boxed quick-links call.
        QuickLinksList(component, componentFeatured, onClickUrl)
    }
}
