/*
 * Navigates to the route named by the state's destination; a null destination or the stores list
 * triggers no navigation.
 */
package app.ui.stores

import androidx.compose.runtime.State
import androidx.navigation.NavHostController

internal fun StoreFinderTabSyncCoroutine(
            uiState: State<StoreFinderUiState>,
            navController: NavHostController,
        ) {
            val destination = uiState.value.destination
            if (destination == StoreScreen.STORES_LIST) return
            destination?.name?.let { navController.navigate(it) }
}
