/*
 * Registers a store list screen and a store detail screen on a navigation graph. Each screen reads
 * the current CheckoutUiState snapshot and sends user actions to CheckoutViewModel. The screens
 * recompose when that state changes. The detail screen leaves the back stack once its storeDetail
 * is cleared. Both screens toggle the shared sheetVisible flag.
 */
package checkout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.ui.store.StoreDetailComposable
import app.ui.store.StoreListComposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class CheckoutNavGraph(
    private val viewModel: CheckoutViewModel,
    private val state: State<CheckoutUiState>,
    private val sheetVisible: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val navController: NavHostController,
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) {
    /**
     * These screens are reachable only by navigating to the exact strings "STORES_LIST" and
     * "STORE_DETAIL".
     */
    fun buildNavGraph(navGraphBuilder: NavGraphBuilder) {
        navGraphBuilder.composable(route = "STORES_LIST") {
            // A null closestStores falls back to an empty list, and a null currentAddress to empty
            // text. The selected list index is sent plus one, so the first store goes out as 1.
            StoreListComposable(
                modifier = Modifier.fillMaxWidth(),
                stores = state.value.closestStores ?: listOf(),
                hideList = state.value.showEmptyPage,
                addressText = state.value.currentAddress ?: "",
                defaultAddress = state.value.userPositionAddress.orEmpty(),
                selectedFilter = state.value.filterType,
                isLoading = state.value.isLoading,
                onSearch = { viewModel.selectStoreName(it) },
                onRetrieveUserPosition = { viewModel.getClosestStores() },
                onStoreSelect = { storeStock, userIndex ->
                    viewModel.selectStore(
                        storeStock.pickupStoreResponse.pickupLocation?.storeMasterData,
                        userIndex.plus(1)
                    )
                },
                onClear = { viewModel.retry() },
                onStoreDetail = { viewModel.openStoreDetail(it) },
                onHideBackIcon = { setFlagValue(sheetVisible, false) },
                onFilterSelect = { viewModel.setFilter(it) }
            )
        }
        navGraphBuilder.composable(route = "STORE_DETAIL") {
            // This is keyed on storeDetail, so it reruns on each change. A null detail pops back,
            // which includes the reset done by the select handler below.
            LaunchedEffect(state.value.storeDetail) {
                if (state.value.storeDetail == null) {
                    navController.popBackStack()
                }
            }
            // Selecting here sends -1 as the index. It starts showing the sheet without waiting,
            // then clears and confirms the detail.
            StoreDetailComposable(
                modifier = Modifier.fillMaxWidth(),
                uiModel = state.value.storeDetail,
                services = state.value.storeServices,
                onStoreSelect = {
                    scope.launch { sheetState.show() }
                    viewModel.selectStore(
                        state.value.storeDetail?.pickupStoreResponse?.pickupStoreResponse?.pickupLocation?.storeMasterData,
                        -1
                    )
                    viewModel.resetStoreDetail()
                    viewModel.confirmStoreDetail()
                },
                onShowBackIcon = { setFlagValue(sheetVisible, true) },
                onMedGuideClick = {},
                onBackClick = onDismiss
            )
        }
    }
}
