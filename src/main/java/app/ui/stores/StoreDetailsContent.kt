/*
 * Renders the store-details destination from the shared UI state. The stored details and services
 * go to the details composable, whose back click pops the navigation stack and whose guide click
 * calls onBack; its select and back-icon slots get callbacks that do nothing.
 */
package app.ui.stores

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.ui.store.StoreDetailComposable

internal class StoreDetailsContent(
    private val onBack: () -> Unit,
    private val uiState: State<StoreFinderUiState>,
    private val navController: NavHostController,
) {
    @Composable
    fun renderDetailsContent(
        scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry,
    ) {
        // Reading uiState.value here subscribes this composable, so a new state recomposes it.
        val storeServices = uiState.value.storeServices
        StoreDetailComposable(
            storeStock = uiState.value.storeDetails,
            services = storeServices,
            onStoreSelect = NoOpCallback,
            onShowBackIcon = NoOpCallbackSecond,
            onMedGuideClick = onBack,
            onBackClick = StoreDetailsRefreshLambda(navController)
        )
    }
}
