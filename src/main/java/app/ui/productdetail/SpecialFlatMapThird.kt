/*
 * Emits last viewed results for a product from the view model's last viewed items flow, with the
 * product's own code removed from each stored list.
 */
package app.ui.productdetail

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

internal class SpecialFlatMapThird(
    private val viewModel: ProductDetailViewModel,
) {
    suspend fun FlowCollector<List<String>>.collectWith(code: String) {
        // Null and repeated lists are dropped, and flatMapLatest cancels the previous inner
        // collection whenever a new list arrives.
        val flow = viewModel.lastViewedPreferences.lastViewedProducts
            .filterNotNull()
            .distinctUntilChanged()
            .flatMapLatest { vals ->
                flow { with(LastViewedProductsFlow(viewModel, code)) { collectWith(vals) } }
            }
        emitAll(flow)
    }
}
