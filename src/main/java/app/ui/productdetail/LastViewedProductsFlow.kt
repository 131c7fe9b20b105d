package app.ui.productdetail

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class LastViewedProductsFlow(
    private val viewModel: ProductDetailViewModel,
    private val productCode: String?,
) {
    /**
     * With productCode null the codes pass through unchanged; minus drops every occurrence of the
     * current code.
     */
    suspend fun FlowCollector<List<String>>.collectWith(
        codes: List<String>,
    ) {
        // The current product is left out of its own last viewed list
        emitAll(
            viewModel.lastViewedItemsFlow(
                productCode?.let { codes.minus(it) } ?: codes
            )
        )
    }
}
