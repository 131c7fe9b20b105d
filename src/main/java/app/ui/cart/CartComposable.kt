/*
 * Renders the cart screen for one fulfillment type, stacking an offline banner, search bar, free
 * shipping bar, either the entry list or an empty state, the price summary, a restore popup and a
 * loading overlay in one ConstraintLayout. The connection state is collected from an injected
 * observer and decides whether the banner shows and whether the summary and super deal are hidden.
 * The banner and free shipping bar are each measured once in pixels, then animated between that
 * height and zero as the shared list state scrolls away from its first item. No user action is
 * handled here: every callback is passed to a child or called with values read from uiState.
 */
package app.ui.cart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import com.gartetra.asw.consumer2.network.model.product.Product
import nl.brisavio.customer.utils.ConnectivityObserver
import analytics.pages.PageType2
import app.analytics.FirebaseTracker
import app.order.ui.OfflineEntryUiModel
import app.order.ui.OnlineOrderEntryUiModel
import app.order.ui.SelectableModel
import app.ui.common.KVLoading
import app.ui.common.OfflineModeBanner
import app.ui.common.SearchBar
import app.ui.wishlist.WishListUiState
import cart.entry.RestoreEntry
import ui.cart.summary.cartSummary as CartSummary
import ui.theme.ColorPalette
import org.koin.compose.koinInject

/**
 * Reusable composable function for cart content
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun CartComposable(
    modifier: Modifier = Modifier,
    cartType: FulfillmentType,
    uiState: CartUiState,
    wishListUiState: WishListUiState,
    showBanner: Boolean = true,
    innerPadding: PaddingValues,
    lazyListState: LazyListState,
    onDeleteOfflineEntry: (OfflineEntryUiModel) -> Unit,
    onDeleteOnlineEntry: (OnlineOrderEntryUiModel, Int) -> Unit,
    onQuantitySelected: (OnlineOrderEntryUiModel, Int, Int) -> Unit,
    onRestoreEntry: () -> Unit,
    onShowQuantityDialog: (String) -> Unit,
    onCheck: (Boolean, SelectableModel) -> Unit,
    onMarketplaceInfoClick: (OnlineOrderEntryUiModel) -> Unit,
    onAddToWishlist: (OnlineOrderEntryUiModel) -> Unit,
    onAddSuperDealProductToCart: (String, String) -> Unit,
    onMissingPromotionClick: (String) -> Unit,
    onGoToCheckout: () -> Unit,
    onOpenSearch: () -> Unit,
    onDrareRia: () -> Unit,
    onFastlaneInfoClick: () -> Unit,
    onProductClick: (Product) -> Unit,
    onShowProductRemoveModal: (OnlineOrderEntryUiModel, Int) -> Unit,
    onSearch: (String) -> Unit,
) {
    // The connection state is collected in a lifecycle-aware way, so the layout recomposes when it
    // changes. Only the exact string "DISCONNECTED" counts as offline; any other value is treated
    // as connected.
    val connectivityObserver: ConnectivityObserver = koinInject()
    val connectivityState by connectivityObserver.connectionState.collectAsStateWithLifecycle()
    val isDisconnected = connectivityState.connectionState == "DISCONNECTED"

    // Keyed on cartType, so a screen view is logged on first composition and again whenever the
    // cart type changes, not on every recomposition. Every type other than ONLINE, including
    // OFFLINE and OFFLINE_MIXED, is logged as the offline shopping list.
    LaunchedEffect(cartType) {
        when (cartType) {
            FulfillmentType.ONLINE -> FirebaseTracker.logScreenView(PageType2.CartPage())

            else -> FirebaseTracker.logScreenView(PageType2.OfflineShoppingList())
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        ConstraintLayout(
            modifier = modifier
                .fillMaxSize()
                .background(ColorPalette.background)
        ) {
            // emptyCartRef and cartContentRef belong to the two branches of the same if, so only
            // one of them is constrained in any composition.
            val (
                bannerRef,
                cartContentRef,
                summaryRef,
                searchBarRef,
                emptyCartRef,
                loadingRef,
                restoreEntryRef,
                freeShippingRef
            ) = createRefs()

            // derivedStateOf makes readers recompose only when the index itself changes, not on
            // every pixel of scroll. Both collapsing bars treat an index of 0 as "at the top".
            val firstVisibleItemIndex by remember { derivedStateOf { lazyListState.firstVisibleItemIndex } }

            // measured heights in px, stored once the first non-empty size is known
            var freeShippingHeightPx by remember { mutableStateOf<Int?>(null) }
            var bannerHeightPx by remember { mutableStateOf<Int?>(null) }

            // the offline banner collapses as soon as the list is scrolled
            val bannerHeight by animateDpAsState(
                targetValue = if (firstVisibleItemIndex <= 0 && isDisconnected) {
                    // Until the banner has been measured the target is 0.dp. For example, a
                    // measured 120 px at density 2.0 gives a 60.dp target while disconnected and
                    // at the top.
                    pxToDp(bannerHeightPx ?: 0)
                } else {
                    0.dp
                },
                label = "banner animator"
            )
            // While connected this is the search bar's top margin. With showBanner true and a
            // 24.dp top inset it is 40.dp; with showBanner false it is a fixed 32.dp, and
            // switching between them animates.
            val searchBarTopMargin by animateDpAsState(
                targetValue = if (showBanner) innerPadding.calculateTopPadding() + 16.dp else 32.dp,
                label = ""
            )

            // measure banner height
            OfflineModeBanner(
                modifier = Modifier
                    .onSizeChanged {
                        // Only the first positive height is kept. Later sizes come from the
                        // animated height constraint, so storing them would feed a shrinking or
                        // zero height back into the animation's own target, and the banner could
                        // not expand again.
                        if (bannerHeightPx == null && it.height > 0) {
                            bannerHeightPx = it.height
                        }
                    }
                    .constrainAs(bannerRef) {
                        top.linkTo(parent.top, margin = innerPadding.calculateTopPadding())
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // Gone takes the banner out of the layout entirely, and the search bar
                        // then links to the parent top instead of the banner.
                        visibility = if (isDisconnected) Visibility.Visible else Visibility.Gone
                        // No height is set before the first measurement, so the banner wraps its
                        // content and can report its natural size. After that, its height follows
                        // the animated value.
                        if (bannerHeightPx != null) {
                            height = Dimension.value(bannerHeight)
                        }
                    }
            )

            // The bar is not editable, so taps go to onOpenSearch. While disconnected onDrareRia
            // is replaced by an empty lambda, so that action does nothing offline.
            SearchBar(
                modifier = Modifier
                    .constrainAs(searchBarRef) {
                        // Offline, the bar hangs below the banner with a 16.dp gap when showBanner
                        // is set, or 32.dp otherwise, and moves up as the banner collapses.
                        // Online, it links to the parent top with the animated margin.
                        top.linkTo(
                            if (isDisconnected) bannerRef.bottom else parent.top,
                            margin = if (isDisconnected && showBanner) {
                                16.dp
                            } else if (isDisconnected) {
                                32.dp
                            } else {
                                searchBarTopMargin
                            }
                        )
                        start.linkTo(parent.start, margin = 16.dp)
                        end.linkTo(parent.end, margin = 16.dp)
                        width = Dimension.fillToConstraints
                    }
                    .fillMaxWidth(),
                isEditable = false,
                placeholder = stringResource(2131953303),
                onOpenSearch = onOpenSearch,
                onDrareRia = if (isDisconnected) { {} } else onDrareRia
            )

            // the free shipping bar is only shown for online carts with entries, and collapses on scroll
            val freeShippingHeight by animateDpAsState(
                targetValue = if (firstVisibleItemIndex <= 0 && uiState.incentiveMessages?.isNotEmpty() == true && cartType != FulfillmentType.OFFLINE && cartType != FulfillmentType.OFFLINE_MIXED) {
                    // The bar is shown only at the top of the list, with non-empty messages, for a
                    // type that is neither OFFLINE nor OFFLINE_MIXED. Null messages count as
                    // empty. For example, an ONLINE cart with one message targets the measured
                    // height at index 0 and animates to 0.dp once index 1 is first.
                    pxToDp(freeShippingHeightPx ?: 0)
                } else {
                    0.dp
                },
                label = "banner animator"
            )

            CartFreeShippingComposable(
                modifier = Modifier
                    .onSizeChanged {
                        // This is the same one-time measurement as the banner. Nothing is stored
                        // while the bar lays out at zero height, for example when it has no
                        // messages.
                        if (freeShippingHeightPx == null && it.height > 0) {
                            freeShippingHeightPx = it.height
                        }
                    }
                    .constrainAs(freeShippingRef) {
                        // The 16.dp gap stays while the animated height is above zero and
                        // disappears only when the bar is fully collapsed, so a hidden bar takes
                        // no vertical space.
                        top.linkTo(searchBarRef.bottom, margin = if (freeShippingHeight > 0.dp) 16.dp else 0.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                        if (freeShippingHeightPx != null) {
                            height = Dimension.value(freeShippingHeight)
                        }
                    }
                    .fillMaxWidth(),
                messages = uiState.incentiveMessages ?: emptyList()
            )

            // disables the overscroll effect of the lists below
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                // A null cartState and an empty one both lead to the empty state; only a non-null,
                // non-empty cart shows the list.
                if (uiState.cartState?.isEmpty() == false) {
                    // The list fills the space between the free shipping bar and the summary.
                    // Because its height is fillToConstraints, collapsing the bar gives the freed
                    // space to the list.
                    CartListComposable(
                        modifier = Modifier.constrainAs(cartContentRef) {
                            top.linkTo(freeShippingRef.bottom)
                            bottom.linkTo(summaryRef.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                            height = Dimension.fillToConstraints
                        },
                        lazyListState = lazyListState,
                        uiState = uiState,
                        wishListUiState = wishListUiState,
                        cartType = cartType,
                        onDeleteOfflineEntry = { onDeleteOfflineEntry(it) },
                        onDeleteOnlineEntry = { entry, index -> onDeleteOnlineEntry(entry, index) },
                        onQuantitySelected = onQuantitySelected,
                        onShowQuantityDialog = onShowQuantityDialog,
                        onCheck = onCheck,
                        onMarketplaceInfoClick = onMarketplaceInfoClick,
                        onAddToWishlist = onAddToWishlist,
                        onAddSuperDealProductToCart = onAddSuperDealProductToCart,
                        onMissingPromotionClick = onMissingPromotionClick,
                        onGoToCheckout = onGoToCheckout,
                        onFastlaneInfoClick = onFastlaneInfoClick,
                        onProductClick = onProductClick,
                        onShowProductRemoveModal = onShowProductRemoveModal,
                        onSearch = onSearch
                    )
                } else {
                    // The empty state scrolls as its own LazyColumn and does not use
                    // lazyListState. It links below the search bar, skipping the free shipping
                    // bar, and wraps its content, limited to the space above the summary.
                    LazyColumn(
                        modifier = Modifier.constrainAs(emptyCartRef) {
                            top.linkTo(searchBarRef.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            bottom.linkTo(summaryRef.top)
                            width = Dimension.fillToConstraints
                            height = Dimension.preferredWrapContent
                        }
                    ) {
                        item {
                            Column(modifier = Modifier.fillMaxWidth()) {
                                EmptyCartComposable(Modifier.padding(top = 60.dp), cartType)
                                val superDealProduct = uiState.superDealProduct?.product
                                // The super deal card needs both a product in uiState and a live
                                // connection.
                                if (superDealProduct != null) {
                                    // super deals can't be added to the cart while offline
                                    if (!isDisconnected) {
                                        SuperDealComposable(
                                            Modifier
                                                .padding(start = 16.dp, top = 64.dp, end = 16.dp)
                                                .fillMaxWidth(),
                                            superDealProduct
                                        ) {
                                            // The arguments are the product code and then the
                                            // quantity; a null for either is sent as an empty
                                            // string.
                                            onAddSuperDealProductToCart(
                                                superDealProduct.code ?: "",
                                                uiState.superDealProduct?.quantity ?: ""
                                            )
                                        }
                                    }
                                }
                                // This keeps space under the last item so it does not sit flush
                                // against the summary.
                                Spacer(Modifier.height(16.dp))
                            }
                        }
                    }
                }
            }

            // The summary is pinned to the bottom. While disconnected it is Gone, collapsing to a
            // point at the parent bottom, so the views linked to its top reach the bottom of the
            // screen.
            CartSummary(
                modifier = Modifier
                    .background(ColorPalette.background)
                    .constrainAs(summaryRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                        // Missing total and subtotal values are shown as empty strings, while
                        // shipping stays nullable. The discount is shown only when a cart state
                        // exists and nothing is loading.
                        visibility = if (isDisconnected) Visibility.Gone else Visibility.Visible
                    },
                cartType = cartType,
                total = uiState.cartState?.cart?.totalPriceWithTax?.formattedValue ?: "",
                subTotal = uiState.cartState?.cart?.subTotal?.formattedValue ?: "",
                shipping = uiState.cartState?.cart?.deliveryCost?.formattedValue,
                showDiscount = uiState.cartState != null && !uiState.isLoading,
                onGoToCheckout = onGoToCheckout
            )

            // The popup sits just above the summary. It enters from half its own height below over
            // 300 ms and exits by sliding four times its height down over 600 ms.
            AnimatedVisibility(
                visible = uiState.showRestorePopup,
                modifier = Modifier.constrainAs(restoreEntryRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(summaryRef.top)
                },
                enter = slideInVertically(tween(300)) { it / 2 },
                exit = slideOutVertically(tween(600)) { it * 4 }
            ) {
                RestoreEntry(
                    Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    stringResource(2131952201)
                ) {
                    // The callback takes no arguments, so which entry gets restored is decided by
                    // the caller.
                    onRestoreEntry()
                }
            }

            // loading overlay; swallows taps so the content below can't be used while loading
            Box(
                modifier = Modifier
                    .pointerInput(Unit) {
                        detectTapGestures(onTap = {})
                    }
                    .constrainAs(loadingRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                        // Declared last, the overlay draws above every sibling while loading. When
                        // it is Gone it neither draws nor takes part in layout, so it no longer
                        // blocks input.
                        visibility = if (uiState.isLoading) Visibility.Visible else Visibility.Gone
                    }
                    .background(ColorPalette.background.copy(alpha = 0.5f)),
                contentAlignment = Alignment.Center
            ) {
                KVLoading()
            }
        }
    }
}

/**
 * Converts pixels using the current composition's density, so it can only be called from a
 * composable. For example, 90 px at density 3.0 gives 30.dp.
 */
@Composable
fun pxToDp(px: Float): Dp = with(LocalDensity.current) { px.toDp() }

/**
 * The Int overload converts stored pixel measurements such as bannerHeightPx without a cast at the
 * call site.
 */
@Composable
fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }
