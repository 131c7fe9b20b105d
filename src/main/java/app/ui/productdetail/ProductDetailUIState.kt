/*
 * Bundles the product, loading flags, related pairs, seller info, top promotion and certification
 * banners into one immutable value; every field has a default, so a bare constructor call gives an
 * empty state.
 */
package app.ui.productdetail

import app.order.ui.MarketplaceSellerInfoUiModel
import app.product.ProductUiState
import com.gartetra.asw.consumer2.network.model.product.TopPromotion
import com.gartetra.aswgandalf.model.GandalfNestedBannerComponent

/**
 * Seller info has its own loading flag, apart from isInProgress and isInSecondaryProgress.
 */
data class ProductDetailUiState(
    val productUiState: ProductUiState? = null,
    val isInProgress: Boolean = false,
    val isInSecondaryProgress: Boolean = false,
    val enableMultiplePromos: Boolean = false,
    val related: List<Pair<String, String>> = listOf(),
    val shopDetail: MarketplaceSellerInfoUiModel? = null,
    val isSellerInfoLoading: Boolean = false,
    val topPromotion: TopPromotion? = null,
    val medicalCertifications: List<GandalfNestedBannerComponent> = listOf()
)
