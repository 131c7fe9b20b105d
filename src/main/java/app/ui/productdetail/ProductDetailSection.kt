/*
 * Lazy-list item that shows the related-products row from the UI state and passes detail clicks on
 * to onDetailClick.
 */
package app.ui.productdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ProductDetailSection(
    private val productDetailUiState: ProductDetailUiState,
    private val onDetailClick: (String) -> Unit,
) {
    @Composable
    fun LazyItemScope.ProductDetailSection() {
        RelatedProductsRow(productDetailUiState.related, onDetailClick)
    }
}
