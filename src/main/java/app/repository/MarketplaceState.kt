/*
 * Holds the shop details fetched so far; it starts empty.
 */
package app.repository

import com.gartetra.asw.consumer2.network.model.store.MarketShopDetail

data class MarketplaceState(
    val details: List<MarketShopDetail> = emptyList(),
)
