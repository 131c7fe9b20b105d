/*
 * Renders the stores-list destination. It starts two one-off effects that call showStoresList and
 * showLatLng with the view model, then draws the finder screen from the current UI state, with
 * each action bound to a view model call and maps enabled only when expanded.
 */
package app.ui.stores

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.google.android.gms.maps.model.LatLng

internal class StoresListContent(
    private val onRefresh: () -> Unit,
    private val isExpanded: Boolean,
    private val viewModel: StoreFinderViewModel,
    private val userLocation: LatLng?,
    private val uiState: State<StoreFinderUiState>,
) {
        @Composable
        fun renderContent(
            scope: AnimatedContentScope,
            @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry,
        ) {
            // Keyed on Unit, each effect runs once per entry into composition, not on
            // recomposition, and the two run as separate coroutines; showLatLng receives the
            // userLocation fixed at construction.
            LaunchedEffect(Unit) { showStoresList(viewModel) }
            LaunchedEffect(Unit) { showLatLng(viewModel, userLocation) }
            // Back reuses the outer refresh callback rather than a view model action.
            StoreFinderScreen(
                modifier = Modifier.fillMaxWidth(),
                uiState = uiState.value,
                onStoreDetails = StoreSelectHandler(viewModel),
                onBack = onRefresh,
                mapsEnabled = isExpanded,
                onSearch = StoreListSearchLambda(viewModel),
                onClearSearch = StoreListRetryLambda(viewModel),
                onRetrieveUserPosition = StoreListRefreshLambda(viewModel),
            )
        }
    }
