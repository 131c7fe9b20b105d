package app.order.ui

import com.gartetra.asw.consumer2.network.model.store.MarketShopDetail

/**
 * Extension function to convert MarketShopDetail DTO into MarketplaceSellerInfoUiModel
 */
internal fun MarketShopDetail.toSellerInfoUiModel() = MarketplaceSellerInfoUiModel(this)
