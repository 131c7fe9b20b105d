/*
 * Renders the cart screen by passing CartScreen the cart state, the wish list state and callbacks,
 * most of them wrapped in small handler objects, then shows two optional overlays. Which overlay
 * is visible depends on MutableState flags the caller owns. The fastlane flag opens a bottom sheet
 * that forwards to the CHECKOUT route. The delete flag opens a confirmation dialog that reads
 * selectedEntry and selectedCount, the same states handed to the showDeleteProductDialog handler.
 * Confirming applies that count to the entry and clears both selections.
 */
package app.ui.cart

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.checkout.CheckoutBottomBar
import app.ui.common.GenericDoubleButtonDialog
import app.ui.common.modalBottomSheet
import app.ui.common.Tooltip
import app.ui.wishlist.WishListUiState
import com.gartetra.asw.consumer2.network.model.user.User
import nl.brisavio.customer.utils.ConnectionUiState
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.BoxScope

/**
 * Keeps no state of its own beyond references: every MutableState here is shared with the caller,
 * so writes made here are seen there and the other way round.
 */
class CartHostScreenContent(
    private val viewModel: CartViewModel,
    private val wishListState: WishListUiState,
    private val onUserEntrySubmit: (User, OnlineOrderEntryUiModel) -> Unit,
    private val uiState: State<CartUiState>,
    private val onRetry: () -> Unit,
    private val onSearchTextChanged: (String) -> Unit,
    private val onReload: () -> Unit,
    private val onRefreshRequest: () -> Unit,
    private val onSearch: (String) -> Unit,
    private val onSuspendAction: () -> Unit,
    private val onUserChecked: (User, Boolean) -> Unit,
    private val onCheckoutClick: () -> Unit,
    private val context: Context,
    private val connectionState: State<ConnectionUiState>,
    private val selectedEntry: MutableState<OnlineOrderEntryUiModel?>,
    private val selectedCount: MutableState<Int?>,
    private val deleteDialogFlag: MutableState<Boolean>,
    private val fastlaneDialogFlag: MutableState<Boolean>,
    private val navController: NavHostController,
) {
    @Composable
    fun renderContent(scope: BoxScope, onTooltip: (Tooltip) -> Unit) {

        CartScreen(
            cartState = CartHostContent.getCartState(uiState),
            wishListState = wishListState,

            updateEntry = { entry, idx, qty -> viewModel.updateEntry(qty, entry, idx) },
            changeQuantity = { entry, qty -> viewModel.changeEntryQuantity(entry, qty) },
            removeOffline = { entry -> viewModel.removeOfflineEntry(entry) },

            addToWishList = RestoreReference(viewModel),
            switchCartType = viewModel::switchCartType,
            onEntryChanged = EntryChangedHandler(viewModel),
            shareShoppingList = viewModel::shareShoppingList,
            onEntrySelected = EntrySelectionHandler(viewModel),
            onErrorDismissed = viewModel::clearCartError,
            onOutOfStockDismissed = viewModel::clearOutOfStockState,
            onRefresh = ResetHostAction(viewModel),
            onDoYouKnowClick = viewModel::clearMarketplaceSellerInfo,

            onSubmitEntries = remember(onUserEntrySubmit, uiState) {
                // Keyed on onUserEntrySubmit and uiState, so the same handler instance survives
                // recompositions until one of those two changes.
                EntrySubmitHandler(onUserEntrySubmit, uiState)
            },
            onSubmitProduct = AddToCartHandler(viewModel),
            onErrorsCleared = viewModel::clearErrors,

            onRetry = remember(onRetry) { InvokeActionWrapper(onRetry) },
            onSearchTextChanged = onSearchTextChanged,
            onCheckoutClick = UserCheckedAction(
                scope, uiState, onUserChecked, viewModel, onCheckoutClick
            ),

            onSearchRequested = onReload,
            onSearchClicked = onRefreshRequest,

            showTooltip = ErrorSnackbarAction(onTooltip, context),
            onConnectionClick = ProductConnectedHandler(context, connectionState),

            showDeleteProductDialog = remember {
                // Remembered with no keys, so it is built once per composition. That still works
                // because the three MutableState objects it captures stay the same objects, and
                // their current values are read through them.
                EntryIndexSelectionHandler(selectedEntry, selectedCount, deleteDialogFlag)
            },

            onSearchByProductName = remember(onSearch) { StringForwardingHandler(onSearch) },
            onSearchReset = HostActionForwarder(viewModel)
        )

        // The Unit key makes onSuspendAction run once, when this content enters composition, and
        // not again on recomposition.
        LaunchedEffect(Unit) {
            onSuspendAction()
        }

        // Bottom sheets/dialogs
        if (CartHostContent.isFlagOne(fastlaneDialogFlag)) {
            // Dismissing clears the fastlane flag, so the sheet is dropped on the next
            // recomposition.
            modalBottomSheet(
                containerColor = Color.White,
                onDismiss = { CartHostContent.assignFlagOne(fastlaneDialogFlag, false) },
                scrollableContent = { modifier, hideSheet ->
                    CheckoutBottomBar(
                        modifier = modifier.fillMaxWidth(),
                        onClick = remember(hideSheet) { NullableActionInvoker(hideSheet) },
                        onForward = { navController.navigate("CHECKOUT") }
                    )
                }
            )
        }

        if (CartHostContent.isFlagThree(deleteDialogFlag)) {
            // Read only to build the title: with no selected entry the title is formatted with 0.
            val entry = CartHostContent.getSelectedValue(selectedEntry)

            // The action reads the selection again when it is confirmed, so it uses the values
            // current at that moment rather than those captured when the dialog was drawn.
            GenericDoubleButtonDialog(
                title = stringResource(2131952214, entry?.quantity ?: 0),
                content = stringResource(2131952213),
                positiveBtnText = stringResource(2131952212),
                negativeBtnText = stringResource(2131952211),
                listener = {  CartHostContent.assignFlagThree(deleteDialogFlag, false) },
                action = {
                    val entryToUpdate = CartHostContent.getSelectedValue(selectedEntry)
                    val count = CartHostContent.getCount(selectedCount)

                    if (entryToUpdate != null && count != null) {
                        // Runs only when both an entry and a count are present. Otherwise the
                        // dialog just closes and any partial selection is left in place.
                        viewModel.changeEntryQuantity(entryToUpdate, count)
                        CartHostContent.setSelectedValue(selectedEntry, null)
                        CartHostContent.setCount(selectedCount, null)
                    }

                    CartHostContent.assignFlagThree(deleteDialogFlag, false)
                }
            )
        }
    }
}
