/*
 * For a non-null product code, asks the product use case whether notify-me is enabled, then clears
 * the notify loading flag and, only when enabled, appends a Pending item to the notify state.
 */
package app.ui.productdetail

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update
import app.ui.productdetail.ProductDetailViewModel.NotifyItem

internal class NotifyHandler(
    private val productCode: String?,
    private val viewModel: ProductDetailViewModel,
) {
    suspend fun handle() {
        // A null code skips everything, so the loading flag is left unchanged.
        productCode?.let { code ->
            // Check if this product is in notify me items
            val isInNotifyList = viewModel.productUseCase.isProductNotifyEnabled(code)
            viewModel.notifyLoadingFlow().value = false
            if (isInNotifyList) {
                viewModel.notifyStateFlow.update {
                    it.copy(items = (it.items + NotifyItem.Pending).toImmutableList())
                }
            }
        }
    }
}
