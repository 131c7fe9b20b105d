/*
 * Renders the wishlist screen from a WishListUiState and draws nothing until that state reports it
 * is loaded. Once loaded, a scaffold shows a toolbar, an overlay of toasts, and one of two bodies:
 * the product list with an add-all-to-cart button, or an empty-state prompt. WishlistScreen holds
 * the short-lived UI flags (clear dialog, order warning, note toast) and passes lambdas down to
 * WishList, which binds each row's callbacks to that row's product and position. Cart, favorite
 * and wishlist changes go out through the caller's callbacks, while analytics are logged here: one
 * screen view, impressions as rows become visible, and clicks before a product opens.
 */
package app.ui.wishlist

import app.navigation.Destination as ItemList
import app.product.item.ProductViewTypeItem as ProductClick
import app.product.item.ProductSponsoredItem as ProductImpression
import analytics.pages.PageType2 as PageType
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartetra.asw.consumer2.network.model.product.Product
import app.R
import app.analytics.FirebaseTracker
import app.compose.support.trackVisibility
import app.delivery.CartUpdate
import app.delivery.OrderWarning
import app.delivery.orderWarningText
import app.ui.common.ConfirmationToast
import app.ui.common.GenericDoubleButtonDialog
import app.ui.common.KVLoading
import app.ui.common.KVScaffold
import app.ui.common.KVToolbarLarge
import app.ui.common.KVButtonPrimary as KvButtonPrimary
import app.ui.common.KVButtonSecondary as KvButtonSecondary
import app.ui.common.ToolbarItem
import app.ui.common.TooltipModel
import app.ui.common.ErrorToast as WarningToast
import ui.theme.ColorPalette
import ui.theme.IconSets as Fonts

/**
 * Lays out a header with the product count, then one row per wishlist entry. Each row's generic
 * callbacks are turned into calls that carry the row's product and its zero-based position among
 * the entries; the header is not counted, so the first product is position 0.
 */
@Composable
private fun WishList(
        modifier: Modifier = Modifier,
        items: List<WishListItem>,
        onRemoveFavoriteProduct: (Product, Int) -> Unit,
        onUpdateCartProduct: (CartUpdate) -> Unit,
        onOrderWarning: (OrderWarning) -> Unit,
        onOpenProduct: (Product, Int) -> Unit,
        onShowTooltip: () -> Unit,
        onAddNote: (Product) -> Unit,
        onClickUrl: (String) -> Unit
) {
    // The state is kept so each row can be told whether the list is currently scrolling.
    val listState = rememberLazyListState()
    LazyColumn(modifier = modifier, state = listState) {
        // The count shown is items.size, the same number of rows the next block creates.
        item {
            Text(
                    text = stringResource(R.string.tx_products_count, items.size),
                    modifier = Modifier.padding(16.dp),
                    style = TextStyle(
                            color = ColorPalette.textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = Fonts.primary,
                            lineHeight = 20.sp
                    )
            )
        }

        // Rows are created by position with no key, so any state remembered inside a row belongs
        // to that slot index, not to a particular product.
        items(items.size) { index ->
            val entry = items.getOrNull(index)
            if (entry != null) {
                val product = entry.item.product
                // Holds the latest value reported by trackVisibility for this row. It starts false
                // so nothing is logged before the first report.
                var isVisible by remember { mutableStateOf(false) }
                // log an impression once the product becomes visible
                LaunchedEffect(isVisible) {
                    // The effect restarts whenever isVisible changes, so each change from hidden
                    // to visible logs a new impression. A row that scrolls away and comes back is
                    // counted again.
                    if (isVisible) {
                        FirebaseTracker.logEvent(ProductImpression(product, index, ItemList.WishlistDestination))
                    }
                }
                // Visibility is reported with a 50 percent threshold, and the row's callbacks pass
                // the captured product and index up, so CartUpdate and the remove callback get the
                // same position the impression used.
                WishlistEntryComposable(
                        modifier = Modifier.trackVisibility(
                                minVisiblePercent = 50,
                                onVisibilityChanged = { isVisible = it }
                        ),
                        item = entry.item,
                        isScrolling = listState.isScrollInProgress,
                        onClick = { onOpenProduct(product, index) },
                        onQuantityChange = { quantity ->
                            onUpdateCartProduct(CartUpdate(product, index, ItemList.WishlistDestination, quantity))
                        },
                        onRemove = { onRemoveFavoriteProduct(product, index) },
                        onOrderWarning = onOrderWarning,
                        onShowTooltip = onShowTooltip,
                        onAddNote = { onAddNote(product) },
                        onClickUrl = onClickUrl
                )
            }
        }
    }
}

/**
 * Shown in place of the list when the wishlist has no entries. It is a centred column of an image,
 * a title, a body text and a button that hands control to onOpenProducts.
 */
@Composable
private fun WishlistEmptyScreen(
        onOpenProducts: () -> Unit,
) {
    Column(
            modifier = Modifier.fillMaxSize().padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(2131165452), contentDescription = null)
        Text(
                text = stringResource(R.string.str_wishlist_empty_title),
                style = TextStyle(
                        color = ColorPalette.textPrimary,
                        fontSize = 21.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = Fonts.primary,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                )
        )
        Text(
                text = stringResource(R.string.str_wishlist_empty_body),
                style = TextStyle(
                        color = ColorPalette.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = Fonts.primary,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp
                )
        )

        KvButtonPrimary(
                text = stringResource(R.string.btn_browse_products),
                onClick = onOpenProducts
        )
    }
}

/**
 * Public entry point for the wishlist. It renders state and reports user actions through the
 * callbacks, and it changes only its own local UI flags.
 */
@Composable
fun WishlistScreen(
    state: WishListUiState,
    showNoteSheet: Boolean,
    onOpenProduct: (Product) -> Unit,
    onRemoveFavoriteProduct: (Product, Int) -> Unit,
    onUpdateCartProduct: (CartUpdate) -> Unit,
    onAddWishlistToCart: () -> Unit,
    onClearWishlist: () -> Unit,
    onOpenProducts: () -> Unit,
    onBack: () -> Unit,
    onAddNote: (Product) -> Unit,
    onDismissConfirmationToast: () -> Unit,
    onClickUrl: (String) -> Unit
) {
    // Set by the toolbar trash action and cleared by either dialog button.
    var showClearWishlistDialog by remember { mutableStateOf(false) }
    // Visibility of the warning toast, kept apart from the warning value below.
    var showOrderWarning by remember { mutableStateOf(false) }
    // Dismissing the toast clears only the visibility flag and leaves the last warning here, so
    // the toast text stays non-null while it hides. A new warning replaces it.
    var orderWarning by remember { mutableStateOf<OrderWarning?>(null) }
    // Set after a note is added from a row and cleared when its toast is dismissed.
    var showNoteAddedToast by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Because of this early return, nothing below is composed before loading, including the
    // screen-view effect.
    if (!state.isLoaded) return

    // Keyed on Unit, so the screen view is logged once each time this point enters composition,
    // which happens only after the state is loaded.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType.WishListPage())
    }

    // The trash action is built only when there are items. takeIf yields null for an empty list
    // and the toolbar then gets an empty action list.
    KVScaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.background),
        topBar = {
            val actions = listOf(
                ToolbarItem(
                    painterResource(R.drawable.ic_bi_trash),
                    Color.White,
                    { showClearWishlistDialog = true }
                )
            ).takeIf { state.items.isNotEmpty() }
            KVToolbarLarge(
                title = stringResource(R.string.str_my_wishes),
                subtitle = stringResource(R.string.str_all_wishes),
                showBackButton = true,
                actions = actions ?: emptyList(),
                onBack = onBack
            )
        },
        overlay = {
            ConfirmationToast(
                modifier = Modifier.fillMaxWidth(),
                visible = showNoteSheet,
                message = 2131953496,
                onDismiss = onDismissConfirmationToast
            )
            WarningToast(
                text = orderWarning?.let { orderWarningText(it) },
                visible = showOrderWarning,
                onDismiss = { showOrderWarning = false }
            )
            ConfirmationToast(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth(),
                visible = showNoteAddedToast,
                message = 2131953197,
                onDismiss = { showNoteAddedToast = false }
            )
        },
        content = { onTooltip ->
            Column(modifier = Modifier.fillMaxWidth()) {
                // ifEmpty turns an empty list into null, so the elvis branch shows the empty
                // screen. The let block ends in a Unit-returning call, so a non-empty list never
                // falls through to the empty screen.
                state.items.ifEmpty { null }?.let { items ->
                    WishList(
                        modifier = Modifier.weight(1f),
                        items = items,
                        onRemoveFavoriteProduct = onRemoveFavoriteProduct,
                        onUpdateCartProduct = onUpdateCartProduct,
                        onOrderWarning = { warning ->
                            orderWarning = warning
                            showOrderWarning = true
                        },
                        onOpenProduct = { product, position ->
                            // ignore clicks while the list is still loading
                            if (!state.isLoading) {
                                // The click is logged with the row's position before navigation is
                                // handed to the caller, which receives only the product.
                                FirebaseTracker.logEvent(ProductClick(product, position, ItemList.WishlistDestination))
                                onOpenProduct(product)
                            }
                        },
                        onShowTooltip = {
                            onTooltip(
                                TooltipModel(
                                    context.getString(2131952287),
                                    context.getString(2131952286),
                                    iconRes = 2131165479
                                )
                            )
                        },
                        onAddNote = { product ->
                            onAddNote(product)
                            showNoteAddedToast = true
                        },
                        onClickUrl = onClickUrl
                    )
                    // Separates the weighted list, which takes the remaining height, from the
                    // fixed button below it.
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 1.dp,
                        color = ColorPalette.divider
                    )
                    // Asks the caller to add the whole wishlist to the cart. This screen tracks no
                    // per-item selection.
                    KvButtonSecondary(
                        text = stringResource(2131953495),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        onClick = onAddWishlistToCart
                    )
                } ?: WishlistEmptyScreen(
                    onOpenProducts,
                )
            }

            if (state.isLoading) {
                // Shown while state.isLoading, centred in the full area at 80 dp. During this time
                // the product-click handler above ignores taps.
                KVLoading(
                    modifier = Modifier
                        .fillMaxSize()
                        .wrapContentSize(Alignment.Center)
                        .size(80.dp)
                )
            }
        }
    )

    // Confirming closes the dialog first and then calls onClearWishlist. Either way the flag
    // resets, so the dialog never stays open after a choice.
    if (showClearWishlistDialog) {
        GenericDoubleButtonDialog(
            title = stringResource(R.string.delete_all),
            text = stringResource(R.string.sure_delete_all_body),
            confirmText = stringResource(R.string.yes_i_sure),
            dismissText = stringResource(2131953499),
            confirmTextColor = ColorPalette.error,
            onDismiss = {
                showClearWishlistDialog = false
            },
            onConfirm = {
                showClearWishlistDialog = false
                onClearWishlist()
            }
        )
    }
}
