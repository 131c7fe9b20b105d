/*
 * Supplies CatalogHostScreen with two flows: the use case's category state, passed through
 * unchanged, and a CatalogUiState flow. In the CatalogUiState flow, showQuickLinks tracks whether
 * the app's user is non-null. Route keys join level and id, and resetCategoriesRoot pulses the
 * reset flag.
 */
package app.catalog

import android.app.Application
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import app.product.CatalogUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp

class CatalogViewModel(app: Application, catalogUseCase: CatalogUseCase) : BaseViewModel(app) {
    private val uiStateFlow = MutableStateFlow(CatalogUiState())
    val uiState = uiStateFlow.asStateFlow()
    val categories = catalogUseCase.uiState

    init {
        // If the app is not a KVApp or its user source is null, nothing is collected and quick
        // links stay hidden.
        viewModelScope.launch {
            (app as? KVApp)?.user?.asFlow()?.collect { user ->
                uiStateFlow.update {
                    it.copy(
                        showQuickLinks = user != null,
                    )
                }
            }
        }
    }

    /**
     * For example, level 2 and id abc give the key 2-abc.
     */
    fun categoryKey(level: Int, categoryId: String) = "$level-$categoryId"

    fun resetCategoriesRoot() {
        viewModelScope.launch {
            // Raise the reset flag briefly so the host screen pops back to the root.
            uiStateFlow.update { it.copy(shouldResetRootLevel = true) }
            // The pause lets the host see true before the flag drops back, so a later reset
            // registers as a fresh change.
            delay(100)
            uiStateFlow.update { it.copy(shouldResetRootLevel = false) }
        }
    }
}
