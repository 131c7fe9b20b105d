/*
 * Loads the promotion tiles of one category tab in the background and publishes them through a
 * read-only StateFlow. Each loadCategoryDetails call first sets isLoading, then requests the tab's
 * category promotions and picks the tab whose localized link matches. On success it maps that tab
 * with TaxonomyCategoryMapper, gathers the tiles of every category that has any, and keeps the
 * first tile per code. On failure only the error and isLoading change. Each call launches its own
 * coroutine in viewModelScope, so the work stops when the ViewModel is cleared.
 */
package app.ui.taxonomy

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartetra.asw.consumer2.network.network.controller.PromotionsController
import app.error.throwableToUiError
import app.ui.taxonomy.model.TaxonomyCategoryMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp

/**
 * Loads the promotion tiles of a single category tab, without duplicate tile codes.
 */
class CategoryDetailViewModel(
    private val application: Application
) : ViewModel() {
    private val promotionsController: PromotionsController = KVApp.apis.promotionsController

    private val mutableUiState = MutableStateFlow(CategoryDetailState())
    val uiState = mutableUiState.asStateFlow()

    fun loadCategoryDetails(
        categoryTab: String,
        uid: String
    ) {
        // The work runs on the IO dispatcher. MutableStateFlow.update is atomic, so the state can
        // be written from that thread.
        viewModelScope.launch(Dispatchers.IO) {
            mutableUiState.update { state ->
                state.copy(
                    isLoading = true
                )
            }

            // Every slash is removed from the tab before it is sent as the link, e.g. "/fruit/"
            // becomes "fruit".
            val response = promotionsController.getCategoriesPromotions(
                tabComponentContainerUid = "tabComponentContainer",
                tabLink = categoryTab.replace("/", ""),
                categoryContainerUid = "categoryComponentContainer",
                fields = "FULL"
            )

            when {
                response.isSuccessful -> {
                    // The match is against a single leading slash plus the stripped tab, e.g.
                    // "/fruit". If no tab matches, or the body is null, tiles ends up null.
                    val tile =
                        response.body?.tabs?.firstOrNull { it.localizedUrlLink == "/${categoryTab.replace("/", "")}" }
                    // Categories are flattened in mapper order, and distinctBy keeps the first
                    // tile for each code, e.g. codes A, B, A become A, B.
                    val tiles = tile?.let {
                        TaxonomyCategoryMapper.map(
                            seoCategory = it,
                            parentCategoryCode = uid,
                            Int.MAX_VALUE
                        )
                    }?.categories?.filter { it.category.promotionTiles.isNullOrEmpty().not() }
                        ?.mapNotNull { category ->
                            category.category.promotionTiles
                        }?.flatten()
                        ?.distinctBy { tile -> tile.code }

                    // On success tiles is replaced, even by null, and the timestamp is set anew. A
                    // previous error is not cleared here.
                    mutableUiState.update { state ->
                        state.copy(
                            tiles = tiles,
                            isLoading = false,
                            timestamp = System.currentTimeMillis()
                        )
                    }
                }

                else -> {
                    // On failure loading ends and earlier tiles are kept; only the error and
                    // isLoading are set.
                    mutableUiState.update { state ->
                        state.copy(
                            isLoading = false,
                            error = Throwable("can't get promotions").throwableToUiError()
                        )
                    }
                }
            }
        }
    }
}
