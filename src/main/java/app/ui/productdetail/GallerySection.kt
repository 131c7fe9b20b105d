/*
 * Renders the product gallery as one lazy-list item, taking gallery images and promotion data from
 * the current UI state and passing image clicks on to onImageClick.
 */
package app.ui.productdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import product.helpers.getTopPromotion

internal class GallerySection(
    private val productDetailUiState: ProductDetailUiState,
    private val onImageClick: (ProductImagePage) -> Unit,
) {
    @Composable
    fun LazyItemScope.GallerySection() {
        ProductGallery(
            galleryImages = productDetailUiState.productUiState?.product?.galleryImages,
            topPromotion = productDetailUiState.topPromotion,
            promotion = productDetailUiState.productUiState?.product?.let { getTopPromotion(it) },
            onImageClick = onImageClick,
        )
    }
}
