/*
 * A flow body that emits the use case's UI states for the given promoted products.
 */
package app.ui.productdetail

import com.gartetra.asw.consumer2.network.model.product.Product
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import app.product.ProductUiState

class PromotedProductsFlow(
    private val products: List<Product>,
    private val viewModel: ProductDetailViewModel
) {
    suspend operator fun invoke(collector: FlowCollector<List<ProductUiState>>) {
        if (products.isNotEmpty()) {
            collector.emitAll(viewModel.productUseCase.createMultipleUiStateFlow(products))
        } else {
            // With an empty list the collector receives nothing at all, not even an empty list.
            collector.emitAll(emptyFlow())
        }
    }
}
