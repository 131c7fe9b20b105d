/*
 * Renders a server-described page. A scaffold supplies the toolbar, pull-to-refresh and overlay
 * toasts, and wraps a lazy list. The list holds an optional sticky search banner, then an optional
 * sticky page title, then an optional header slot, and then every component in gandalfState, each
 * drawn in order by GandalfComponentRenderer. Most callbacks go straight through to each renderer.
 * Two are caught here instead: an order warning opens the error toast, and a toast request saves
 * the product through pageUseCase and opens the confirmation toast. Toast state lives in
 * remembered MutableStates, so it survives recomposition but resets when the screen leaves
 * composition.
 */
package gandalf

import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.compose.singletons.renderStatusBar
import app.compose.support.colorFromName
import app.delivery.OrderWarning
import app.delivery.orderWarningText as warningText
import app.repository.GandalfUiState
import app.ui.common.ConfirmationToast
import app.ui.common.ErrorToast
import app.ui.common.KVScaffold
import app.ui.common.KVToolbar
import app.ui.common.ToolbarItem
import app.ui.common.searchBar
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.aswgandalf.model.GandalfComponent
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The experimental opt-in covers stickyHeader. A null loadingState counts as not loading. A null
 * pageUseCase makes both refresh and cart saving do nothing. onOpenPurchasedProductsInOfferList is
 * the only callback parameter without a default, so every caller must supply it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Suppress("ktlint:standard:function-signature")
@Composable
fun GandalfPageScreen(
    modifier: Modifier = Modifier,
    loadingState: LoadingState?,
    gandalfState: GandalfUiState,
    pageUseCase: GandalfPageUseCase?,
    user: User?,
    loyaltySignUpState: LoyaltySignUpState? = null,
    lastOrder: LastOrderUiState? = null,
    storeState: StoreState? = null,
    backgroundColor: Color = ColorPalette.background(),
    statusBarColor: Color = ColorPalette.background(),
    toolbarColor: Color = ColorPalette.onBackground(),
    toolbarItems: List<ToolbarItem> = emptyList(),
    showToolbarShadow: Boolean = false,
    showStickyBanner: Boolean = false,
    isInteractive: Boolean = false,
    onBackClick: (() -> Unit)? = null,
    onBannerAction: () -> Unit = { },
    onBannerDismiss: () -> Unit = { },
    onUriClick: (Uri, String) -> Unit = { _, _ -> },
    onProductClick: (Product) -> Unit = {},
    onProductIgnore: (Product) -> Unit = { _ -> },
    onProductSelect: (Product) -> Unit = {},
    onSheetVisibilityChange: (Boolean) -> Unit = {},
    onRefresh: () -> Unit = {},
    onStoreClick: () -> Unit = {},
    onSearchQuery: (String) -> Unit = {},
    onHeaderAction: () -> Unit = {},
    onItemAction: () -> Unit = {},
    onTrailingAction: () -> Unit = {},
    onFooterAction: () -> Unit = {},
    onStoreStockSelect: (StoreStock) -> Unit = {},
    onStoreStockAdd: (StoreStock) -> Unit = {},
    onStoreStockRemove: (StoreStock) -> Unit = {},
    onRetry: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onTextChange: (String) -> Unit = {},
    onBack: () -> Unit = {},
    onOpenPurchasedProductsInOfferList: () -> Unit,
    onComponentClick: (GandalfComponent) -> Unit = {},
    bottomBar: (@Composable () -> Unit)? = null,
    header: (@Composable () -> Unit)? = null,
) {
    // Controls whether the confirmation toast is visible. Only onToastShow sets it to true, and
    // only the toast's own onDismiss sets it back to false.
    val confirmPanelOpen = remember {
        mutableStateOf(false)
    }
    // Controls whether the error toast is visible. It is set together with selectedItem in
    // onErrorModalShow and cleared together with it on dismiss, so a dismissed toast does not keep
    // the previous warning.
    val showErrorSheet = remember {
        mutableStateOf(false)
    }
    // Holds the warning that the error toast explains. While it is null, let skips warningText and
    // ErrorToast receives null text.
    val selectedItem = remember {
        mutableStateOf<OrderWarning?>(null)
    }
    // Runs on every recomposition and passes the packed colour bits of statusBarColor,
    // reinterpreted as a Long.
    renderStatusBar(statusBarColor.value.toLong())
    // Comparing with true folds a null loadingState and a false isLoading into the same result.
    // For example, loadingState = null gives false, so the scaffold shows no loading state.
    val shouldShowRefresh = (loadingState?.isLoading == true)
    // Tells the scaffold whether to reserve room for a bottom bar. The bottomBar argument below is
    // never null, because a missing bar becomes an empty composable, so only this flag tells the
    // two cases apart.
    val hasBottomBar = bottomBar != null
    // Pull-to-refresh calls pageUseCase.refresh(), not the onRefresh parameter, which goes only to
    // the component renderers. When pageUseCase is null, the refresh lambda does nothing.
    KVScaffold(
        modifier = modifier,
        topBar = {
            KVToolbar(
                containerColor = statusBarColor,
                titleColor = toolbarColor,
                actions = toolbarItems,
                onActionClick = onBackClick,
            )
        },
        backgroundColor = backgroundColor,
        loading = shouldShowRefresh,
        hasBottomBar = hasBottomBar,
        onRefresh = {
            pageUseCase?.refresh()
        },
        bottomBar = bottomBar ?: {},
        toasts = {
            ConfirmationToast(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(),
                visible = confirmPanelOpen.value,
                message = 2131953197,
                onDismiss = { confirmPanelOpen.value = false } // Update state
            )
            ErrorToast(
                visible = showErrorSheet.value,
                text = selectedItem.value?.let { warningText(it) },
                onDismiss = {
                    showErrorSheet.value = false
                    selectedItem.value = null
                }
            )
        }
    ) { onTooltip ->
        val listState = rememberLazyListState()
        // The list state is remembered inside the scaffold content. Reading isScrollInProgress
        // below recomposes the renderers whenever scrolling starts or stops, so each one knows
        // whether the list is moving.
        LazyColumn(
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The banner is a search bar passed enabled = false. Its onClick goes to
            // onBannerAction and its action button goes to onBannerDismiss.
            if (showStickyBanner) {
                // Pins the banner above the scrolling components. The background modifier stops
                // rows from showing through it.
                stickyHeader {
                    searchBar(
                        modifier = Modifier
                            .background(backgroundColor)
                            .padding(horizontal = 16.dp),
                        enabled = false,
                        onClick = onBannerAction,
                        onActionClick = onBannerDismiss,
                        content = stringResource(2131953304)
                    )
                }
            }
            // The title header is emitted only when both pageProperties and pageTitle are
            // non-null. A lazy list pins one sticky header at a time, so once the list scrolls,
            // the title takes over from the banner when both are shown.
            gandalfState.pageProperties?.pageTitle?.let { title ->
                stickyHeader {
                    // The background falls back to the theme background when the page gives no
                    // colour name. For example, a backgroundColor of null yields
                    // ColorPalette.background().
                    Text(
                        text = title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                gandalfState.pageProperties?.backgroundColor?.let { c ->
                                    colorFromName(c)
                                } ?: ColorPalette.background()
                            )
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 8.dp),
                        style = TextStyle(
                            color = ColorPalette.textPrimary(),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.W700,
                            fontFamily = IconSets.defaultIcons,
                            letterSpacing = 0.24.em,
                            lineHeight = 32.sp
                        )
                    )
                }
            }

            // the page's own header content (the folders' shortcuts and offline notice) comes first
            header?.let { item { it() } }
            // All components share this single list item inside a Column. As a result, the
            // LazyColumn does not compose or recycle them one by one, and the Column repeats the
            // 8.dp spacing itself.
            item {
                // Components are stacked start-aligned. When gandalfState.components is empty,
                // this item is still emitted as an empty Column.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                ) {
                    // onErrorModalShow stores the warning before showing the toast, so its text is
                    // already present when it becomes visible. onToastShow saves the product and
                    // then opens the confirmation toast. With a null pageUseCase the save is
                    // skipped, but the toast still opens.
                    gandalfState.components
                        .forEach { component ->
                            GandalfComponentRenderer(
                                component = component,
                                user = user,
                                loyaltySignUpState = loyaltySignUpState,
                                lastOrderState = lastOrder,
                                storeState = storeState,
                                pageUseCase = pageUseCase,
                                isInteractive = isInteractive,
                                listScrolling = listState.isScrollInProgress,
                                onUriClick = onUriClick,
                                onProductClick = onProductClick,
                                onProductIgnore = onProductIgnore,
                                onProductSelect = onProductSelect,
                                onSheetVisibleChange = onSheetVisibilityChange,
                                onRefresh = onRefresh,
                                onErrorModalShow = { item ->
                                    selectedItem.value = item
                                    showErrorSheet.value = true
                                },
                                onStoreClick = onStoreClick,
                                onSearchQuery = onSearchQuery,
                                onHeaderAction = onHeaderAction,
                                onItemAction = onItemAction,
                                onTrailingAction = onTrailingAction,
                                onFooterAction = onFooterAction,
                                onStoreStockSelect = onStoreStockSelect,
                                onStoreStockAdd = onStoreStockAdd,
                                onStoreStockRemove = onStoreStockRemove,
                                onRetry = onRetry,
                                onDismiss = onDismiss,
                                onTextChange = onTextChange,
                                onBack = onBack,
                                onToastShow = { product ->
                                    pageUseCase?.saveCartProduct(product)
                                    confirmPanelOpen.value = true
                                },
                                onOpenPurchasedProductsInOfferList = onOpenPurchasedProductsInOfferList,
                                onComponentClick = onComponentClick,
                            )
                        }
                }
            }
        }
    }
}
