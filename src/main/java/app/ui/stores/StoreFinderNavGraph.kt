/*
 * Registers the store finder's two routes, the stores list and the store details, on a
 * NavGraphBuilder, rendering each with a content object built from the constructor arguments.
 * Invoking the object and calling buildNavGraph do the same thing.
 */
package app.ui.stores

import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.google.android.gms.maps.model.LatLng

internal class StoreFinderNavGraph(
    private val onRefresh: () -> Unit,
    private val isExpanded: Boolean,
    private val viewModel: StoreFinderViewModel,
    private val userLocation: LatLng?,
    private val uiState: State<StoreFinderUiState>,
    private val onBack: () -> Unit,
    private val navController: NavHostController

) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) = buildNavGraph(navGraphBuilder)

    fun buildNavGraph(navGraphBuilder: NavGraphBuilder) {
        // The tab sync navigates by StoreScreen name, so these route strings must match those
        // names; userLocation and isExpanded are fixed when the graph is built.
        navGraphBuilder.composable(
            route = "STORES_LIST",
            content = StoresListContent(
                onRefresh,
                isExpanded,
                viewModel,
                userLocation,
                uiState
            )::renderContent
        )
        navGraphBuilder.composable(
            route = "STORE_DETAILS",
            content = StoreDetailsContent(onBack, uiState, navController)::renderDetailsContent
        )
    }
}
