/*
 * Adapts one component, with the page's state and callbacks, to renderComponent's parameter list
 * so the component can be drawn on its own. Data inputs are renamed on the way: loyaltySignUpState
 * becomes loyaltyState, storeState becomes storeLocatorState and isInteractive becomes isBoxed.
 * The login flag is derived here rather than passed in, and no page configuration is supplied.
 */
package gandalf

import android.net.Uri
import androidx.compose.runtime.Composable
import app.delivery.OrderWarning
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.aswgandalf.model.GandalfComponent

/**
 * One component of a [GandalfPageScreen], drawn by [renderComponent]. The page's callbacks are
 * handed on in renderComponent's order (same count and types in both lists); the toast callback is
 * the note one (its toast is shopping_list_note_added_toast).
 */
@Composable
fun GandalfComponentRenderer(
    component: GandalfComponent,
    user: User?,
    loyaltySignUpState: LoyaltySignUpState?,
    lastOrderState: LastOrderUiState?,
    storeState: StoreState?,
    pageUseCase: GandalfPageUseCase?,
    isInteractive: Boolean,
    listScrolling: Boolean,
    onUriClick: (Uri, String) -> Unit,
    onProductClick: (Product) -> Unit,
    onProductIgnore: (Product) -> Unit,
    onProductSelect: (Product) -> Unit,
    onSheetVisibleChange: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    onErrorModalShow: (OrderWarning) -> Unit,
    onStoreClick: () -> Unit,
    onSearchQuery: (String) -> Unit,
    onHeaderAction: () -> Unit,
    onItemAction: () -> Unit,
    onTrailingAction: () -> Unit,
    onFooterAction: () -> Unit,
    onStoreStockSelect: (StoreStock) -> Unit,
    onStoreStockAdd: (StoreStock) -> Unit,
    onStoreStockRemove: (StoreStock) -> Unit,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    onTextChange: (String) -> Unit,
    onBack: () -> Unit,
    onToastShow: (Product) -> Unit,
    onOpenPurchasedProductsInOfferList: () -> Unit,
    onComponentClick: (GandalfComponent) -> Unit,
) {
    // Each callback is bound by name to a renderComponent parameter of the same type but a
    // different name. For example, onSearchQuery goes to onOpenLoyaltyCard, onRetry to
    // onFetchLastOrder and onToastShow to onAddNote. What a page callback ends up doing is
    // therefore set by this table, not by its own name. A new callback needs both a parameter and
    // a binding here. isLoggedIn is true exactly when user is non-null, and a null title from
    // onClickUrl reaches onUriClick as an empty string.
    renderComponent(
        component = component,
        user = user,
        loyaltyState = loyaltySignUpState,
        pageConfig = null,
        storeLocatorState = storeState,
        gandalfPageUseCase = pageUseCase,
        isBoxed = isInteractive,
        isLoggedIn = user != null,
        onClickUrl = { uri, title -> onUriClick(uri, title.orEmpty()) },
        onProductSelect = onProductClick,
        onOpenProductFromList = onProductSelect,
        onProductAddedToCart = onProductIgnore,
        onProgress = onSheetVisibleChange,
        onRefreshCart = onRefresh,
        onOrderWarning = onErrorModalShow,
        onOpenClub = onStoreClick,
        onOpenLoyaltyCard = onSearchQuery,
        onRemoveEnrollmentCard = onHeaderAction,
        onOpenFolderTab = onItemAction,
        onFetchStore = onTrailingAction,
        onOpenSettings = onFooterAction,
        onOpenStore = onStoreStockSelect,
        onCallStore = onStoreStockAdd,
        onToggleFavoriteStore = onStoreStockRemove,
        onFetchLastOrder = onRetry,
        onOpenOrders = onDismiss,
        onOpenOrder = onTextChange,
        onOpenPickupOrderPage = onBack,
        onAddNote = onToastShow,
        onOpenPurchasedProductsInOfferList = onOpenPurchasedProductsInOfferList,
        onComponentButtonClick = onComponentClick,
    )
}
