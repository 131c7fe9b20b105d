/*
 * Shows the details of a single order as a Compose screen that stacks a Scaffold, a loading
 * overlay, several bottom sheets and a reorder confirmation inside one Box. An
 * OrderDetailsViewModel, injected through Koin with the order code and online flag, supplies a
 * state that is collected into `state`. Local remembered flags decide which sheet is shown, and
 * OrderDetailsContent flips them through its callbacks. Some sheets open on changes in view model
 * state instead: reorder entries, contact reasons and removed consignments. Dismissing a sheet
 * resets its flag or calls back into the view model so the state that opened it is cleared.
 */
package app.ui.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import analytics.pages.PageType2 as PageType
import app.analytics.FirebaseTracker
import app.di.ConfigKey
import app.order.ui.toOrderEntryUiModel
import app.ui.cart.order.PickupOrderDetails
import app.ui.common.Confirmation
import app.ui.common.KVBottomSheet
import app.ui.common.KVLoading
import app.ui.popup.noRippleClickable
import app.ui.orders.overview.ConsignmentEntriesSheet
import app.ui.orders.overview.ConsignmentsSheet
import app.ui.payment.DiscountsList
import app.ui.web.WebScaffold
import app.util.collectAsUiState
import app.util.formatPrice
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVApp
import ui.theme.ColorPalette.accentColor as AccentColor
import ui.theme.ColorPalette.sheetBackground as SheetBackground
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderDetailsComposable(
    modifier: Modifier = Modifier,
    orderCode: String,
    isOnline: Boolean = true,
    onBack: () -> Unit,
    onOpenInvoice: (String) -> Unit,
    onOpenCustomerService: () -> Unit
) {
    // Keyed on Unit, so the screen view is logged once when this composable enters composition and
    // not again on recomposition.
    LaunchedEffect(Unit) {
        FirebaseTracker.logScreenView(PageType.OrderDetailsPage())
    }
    // The parameters lambda hands the view model an OrderDetailsParams built from this call's
    // orderCode and isOnline.
    val viewModel: OrderDetailsViewModel = koinInject(parameters = {
        parametersOf(
            OrderDetailsParams(
                orderCode = orderCode,
                isOnline = isOnline
            )
        )
    } )
    val router: DeepLinkRouter = koinInject()
    val state by viewModel.getState().collectAsUiState()

    // Each flag below is remembered across recompositions and makes exactly one sheet visible
    // while true. A null selectedOverviewIndex means no consignment is selected.
    var isOverviewSheetOpen by remember { mutableStateOf(false) }
    var visibiltyContact by remember { mutableStateOf(false) }
    var selectedOverviewIndex by remember { mutableStateOf<Int?>(null) }
    var isPromotionsSheetOpen by remember { mutableStateOf(false) }
    var isProductDialogOpen by remember { mutableStateOf(false) }
    var isPickupInfoSheetOpen by remember { mutableStateOf(false) }
    var isReturnProductsOpen by remember { mutableStateOf(false) }

    // Runs again whenever reorderEntries changes and opens the reorder sheet for a non-empty list.
    // A null or empty list leaves the flag as it is, so the sheet is not closed from here.
    LaunchedEffect(state.reorderEntries) {
        if (!state.reorderEntries.isNullOrEmpty()) {
            isProductDialogOpen = true
        }
    }
    // The same flag goes to the header as `visible` and to OrderDetailsContent, which updates it
    // through onCustomerServiceSheetChange.
    var isCustomerServiceSheetOpen by remember { mutableStateOf(value = false) }

    Box(
        modifier = Modifier.fillMaxSize(),
    ){
        // The title resource and the invoice action both depend on isOnline, so the invoice action
        // is offered only for online orders.
        Scaffold(
            modifier = modifier,
            topBar = {
                OrderDetailsHeader(
                    modifier = Modifier,
                    uiState = state,
                    titleRes = if (isOnline) 2131952757 else 2131952680,
                    visible = isCustomerServiceSheetOpen,
                    onOpenInvoice = onOpenInvoice,
                    onBack = onBack,
                    showOpenInvoice = isOnline)
            }
        ) { innerPadding ->
            ConstraintLayout(
                modifier = Modifier
                    .background(Color.White)
                    .padding(innerPadding)
                    .fillMaxSize()
            ) {
                // The content holds no sheet state of its own; each callback just sets a flag in
                // this function. onOpenOverview stores the index before raising the flag, so the
                // sheet reads the chosen consignment on its first composition.
                OrderDetailsContent(
                    state = state,
                    viewModel = viewModel,
                    isOnline = isOnline,
                    isCustomerServiceSheetOpen = isCustomerServiceSheetOpen,
                    onCustomerServiceSheetChange = { isCustomerServiceSheetOpen = it },
                    onOpenCustomerService = onOpenCustomerService,
                    onOpenPickupInfo = { isPickupInfoSheetOpen = true },
                    onOpenReturnProducts = { isReturnProductsOpen = true },
                    onOpenOverview = { index ->
                        selectedOverviewIndex = index
                        isOverviewSheetOpen = true
                    },
                    onOpenPromotions = { isPromotionsSheetOpen = true },
                )
            }
        }

        // Children later in the Box draw on top, so this half-transparent overlay covers the
        // Scaffold while isLoading is true.
        if (state.isLoading) {
         KVLoading(
             modifier = Modifier
                 .noRippleClickable {}
                 .fillMaxSize()
                 .background(Color.White.copy(alpha = 0.5f)),
             size = 40.dp)
        }

        if (isPromotionsSheetOpen) {
            KVBottomSheet(
                containerColor = Color.White,
                onDismissRequest = { isPromotionsSheetOpen = false },
            ) { modifier, _ ->
                DiscountsList(
                    modifier.padding(bottom = 52.dp),
                    stringResource(2131951872),
                    state.order?.detail?.totalDiscounts?.let { formatPrice(it) }.orEmpty(),
                    true,
                    state.order?.detail?.appliedPromotions.orEmpty(),
                )
            }
        }

        // Closing the sheet also resets selectedOverviewIndex to null, so the next opening starts
        // without a selection unless a new index is set.
        if (isOverviewSheetOpen) {
            KVBottomSheet(
                containerColor = SheetBackground,
                onDismissRequest = {
                    isOverviewSheetOpen = false
                    selectedOverviewIndex = null
                },
            ) { modifier, _ ->
                val consignment = state.consignments.orEmpty().getOrNull(selectedOverviewIndex ?: 0)
                var entries = consignment?.entries?.map { it.toOrderEntryUiModel() }.orEmpty()
                val entryCount = consignment?.entries?.map { it.toOrderEntryUiModel() }.orEmpty().size
                // The title takes a one-based number: index 0 is shown as 1. Without a selected
                // index the title is null.
                val title = selectedOverviewIndex?.let { stringResource(2131952365, it + 1) }
                val description = consignment?.description.orEmpty()
                // Chooses between two count strings by entryCount. For example, 3 entries picks
                // the first resource, while 1 or 0 picks the second.
                val itemCount = if (entryCount > 1) {
                    stringResource(2131953202, entryCount)
                } else {
                    stringResource(2131953176, entryCount)
                }
                // Without a selected consignment the entries of the whole order are shown
                if (selectedOverviewIndex == null) {
                    entries = state.order?.detail?.entries?.map { it.toOrderEntryUiModel() }.orEmpty()
                }
                ConsignmentEntriesSheet(modifier, title, description, itemCount, entries)
            }
        }

        // Shown from view model state, not a local flag; dismissing calls
        // clearRemovedConsignments, and the sheet leaves composition once that list is empty
        // again.
        if (!state.removedConsignments.isNullOrEmpty()) {
            KVBottomSheet(
                containerColor = SheetBackground,
                onDismissRequest = { viewModel.clearRemovedConsignments() },
            ) { modifier, _ ->
                ConsignmentsSheet(
                    modifier,
                    stringResource(2131952883),
                    state.removedConsignments.orEmpty(),
                )
            }
        }

        // The sheet state skips the half-expanded position and accepts every value change, so the
        // sheet opens fully.
        if (isProductDialogOpen) {
            val sheetState = rememberModalBottomSheetState(
                skipPartiallyExpanded = true,
                confirmValueChange = { true }
            )
            val scope = rememberCoroutineScope()
            // When a reorder succeeds and showReorderConfirmation turns true, the sheet is first
            // animated closed with hide() and only then removed by clearing the flag, so it slides
            // out instead of disappearing.
            LaunchedEffect(state.showReorderConfirmation) {
                if (state.showReorderConfirmation) {
                    scope.launch {
                        sheetState.hide()
                        isProductDialogOpen = false
                    }
                }
            }
            KVBottomSheet(
                sheetState = sheetState,
                containerColor = Color.White,
                onDismissRequest = { isProductDialogOpen = false },
            ) { modifier, _ ->
                Box(modifier = modifier.fillMaxSize()) {
                    // Selecting entries and starting the reorder go straight to the view model,
                    // and state.isLoading is passed so the sheet can reflect a running request.
                    OrderDetailReOrderComposable(
                        Modifier.fillMaxSize(),
                        state.reorderEntries.orEmpty(),
                        viewModel::selectReorderEntry,
                        state.isLoading,
                        viewModel::reorder,
                    )
                }
            }
        }

        // Non-empty contactReasons from the view model open the contact sheet; the effect runs
        // again each time the list changes.
        LaunchedEffect(state.contactReasons) {
            if (!state.contactReasons.isNullOrEmpty()) {
                visibiltyContact = true
            }
        }

        if (visibiltyContact) {
            val sheetState = rememberModalBottomSheetState(
                skipPartiallyExpanded = true,
                confirmValueChange = { true }
            )
            val scope = rememberCoroutineScope()
            // Dismissal tells the view model first and then clears the local flag. The close
            // callback given to the sheet content calls hideSheet when it is not null.
            KVBottomSheet(
                sheetState = sheetState,
                containerColor = Color.White,
                onDismissRequest = {
                    viewModel.onSheetDismissed()
                    visibiltyContact = false
                },
            ) { modifier, hideSheet ->
                OrderDetailsContactSeller(
                    Modifier,
                    state.order?.orderNumber.orEmpty(),
                    state.isContactLoading,
                    state.contactStatus,
                    state.contactReasons.orEmpty(),
                    { reason -> viewModel.sendContactRequest(reason, selectedOverviewIndex, state.order) },
                    { hideSheet?.invoke() },
                )
            }
        }

        // Same pattern as the contact sheet: onSheetDismissed is called before the flag is
        // cleared.
        if (isPickupInfoSheetOpen) {
            val sheetState = rememberModalBottomSheetState(
                skipPartiallyExpanded = true,
                confirmValueChange = { true }
            )
            val scope = rememberCoroutineScope()
            KVBottomSheet(
                sheetState = sheetState,
                containerColor = Color.White,
                onDismissRequest = {
                    viewModel.onSheetDismissed()
                    isPickupInfoSheetOpen = false
                },
            ) { modifier, _ ->
                Box(modifier = modifier.fillMaxSize()) {
                    val order = state.order
                    // Nothing is drawn inside the sheet until the order has loaded.
                    if (order != null) {
                        PickupOrderDetails(
                            Modifier
                                .fillMaxWidth()
                                .background(Color.White),
                            order,
                            state.pickupDetails,
                        )
                    }
                }
            }
        }

        if (isReturnProductsOpen) {
            val sheetState = rememberModalBottomSheetState(
                skipPartiallyExpanded = true,
                confirmValueChange = { true }
            )
            // The return products URL is read from app config each time this block recomposes
            // while the sheet is open.
            val returnProductsUrl = KVApp.instance.get().getConfigValue2<String>(ConfigKey.ReturnProductsURL)
            KVBottomSheet(
                sheetState = sheetState,
                containerColor = Color.White,
                onDismissRequest = {
                    viewModel.onSheetDismissed()
                    isReturnProductsOpen = false
                },
            ) { modifier, hideSheet ->
                WebScaffold(
                    Modifier.fillMaxSize(),
                    returnProductsUrl.orEmpty(),
                    null,
                    AccentColor,
                    {},
                    Color.White,
                    { hideSheet?.invoke() },
                    { false },
                    { false },
                )
            }
        }

        // Always composed and shown only while showReorderConfirmation is true. Dismissal clears
        // that state through the view model, the same value that makes the reorder sheet close
        // itself above.
        Confirmation(
            modifier = Modifier.fillMaxWidth(),
            visible = state.showReorderConfirmation,
            duration = 5000,
            message = 2131953275,
            isError = false,
            onDismiss = { viewModel.clearReorderConfirmation() }
        )
    }
}
