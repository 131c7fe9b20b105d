/*
 * Gets seller info for a product UI state by passing the product's label flow into the view
 * model's seller flow and re-emitting each value.
 */
package app.ui.productdetail

import app.product.ProductUiState
import app.order.ui.MarketplaceSellerInfoUiModel as SellerInfoUiModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class SpecialFlatMapSecond(
    private val viewModel: ProductDetailViewModel,
) {
    suspend fun FlowCollector<SellerInfoUiModel?>.collectWith(state: ProductUiState) {
        emitAll(viewModel.sellerFlow(viewModel.productLabelFlow(state.product)))
    }
}
