/*
 * Lazy-list item that shows the product's static and dynamic USP item lists below 32 dp of top
 * padding.
 */
package app.ui.productdetail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.common.USPItemsComposable as UspItemsComposable

internal class ReviewsSection(
    private val productDetailUiState: ProductDetailUiState,
) {
    @Composable
    fun LazyItemScope.ReviewsSection() {
        UspItemsComposable(Modifier.padding(top = 32.dp),
            productDetailUiState.productUiState?.uspItems.orEmpty(),
            productDetailUiState.productUiState?.dynamicUSPItems.orEmpty())
    }
}
