/*
 * Records the product code as last viewed, then re-emits every list from the view model's last
 * viewed products flow for that code.
 */
package app.ui.productdetail

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class SpecialFlatMapFirst(
    private val viewModel: ProductDetailViewModel,
) {
    suspend fun FlowCollector<List<String>>.collectWith(productCode: String) {
        // This runs before emitAll, so the stored entry is updated before the flow is collected.
        viewModel.lastViewedPreferences.updateLastViewedProducts(productCode)
        emitAll(
            viewModel.lastViewedProductsFlow(
                productCode = productCode
            )
        )
    }
}
