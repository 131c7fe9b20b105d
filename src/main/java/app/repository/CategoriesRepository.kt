/*
 * Loads the shop navigation hierarchy and publishes it through a state flow. loadNavigation first
 * claims the in-progress flag with a compare-and-set loop, then reads the navigation URL from
 * country config and fetches the catalog through the generic controller. It keeps the navigation
 * of the first tab typed "shop". The flag is cleared on success and on a thrown failure, so a
 * concurrent caller returns early instead of sending a second request.
 */
package app.repository

import app.di.ConfigKey2
import com.gartetra.asw.consumer2.network.model.navigation.NavigationTab
import com.gartetra.asw.consumer2.network.network.ApiManager
import com.gartetra.asw.consumer2.network.network.controller.GenericController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getCountryCode

class CategoriesRepository(private val apiManager: ApiManager) {

    private val state = MutableStateFlow(value = NavigationState())
    val stateFlow = state.asStateFlow()

    private val controller: GenericController
        get() = apiManager.genericController

    suspend fun loadNavigation(isLazy: Boolean) {
        while (true) {
            val current = state.value
            // Returns without a request while a load is running, or when isLazy is set and
            // navigation already exists; a failed compare-and-set rereads the state and retries.
            if (current.isInProgress || isLazy && current.navigation != null) return
            val update = current.copy(isInProgress = true)
            if (state.compareAndSet(current, update)) break
        }
        // A null URL gives null tabs, so null navigation is stored.
        val href = KVApp.get().getTreeConfigString(getCountryCode(), ConfigKey2.NavigationURL)

        val tabs = try {
            href?.let {
                controller.getNavigationCatalog(
                    navigationCatalogUrl = it,
                )?.takeIf { navigation ->
                    navigation.isSuccessful
                }?.response?.body() as? List<NavigationTab>
            }
        } catch (e: Throwable) {
            // Clearing the flag before rethrowing keeps later calls from returning early forever.
            state.update { it.copy(isInProgress = false) }
            throw e
        }
        // No shop tab or a failed response stores null and replaces any earlier navigation.
        val navigation = tabs?.firstOrNull { it.type.equals("shop", ignoreCase = true) }?.navigation
        while (true) {
            val current = state.value
            val update = current.copy(
                navigation = navigation,
                isInProgress = false
            )
            if (state.compareAndSet(current, update)) break
        }
    }
}
