/*
 * Fetches marketplace shop details and accumulates the distinct ones in a state flow.
 * loadBestOfferShop acts only for marketplace products that have a best-offer shop id, and hands
 * that id to getShopInfo. getShopInfo launches the request in the repository's own IO scope.
 * Because of the SupervisorJob, one failed request does not cancel the others.
 */
package app.repository

import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.network.ApiManager
import com.gartetra.asw.consumer2.network.network.controller.MarketplaceController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MarketplaceRepository(private val apiManager: ApiManager) {

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val state = MutableStateFlow(value = MarketplaceState())
    val stateFlow = state.asStateFlow()

    private val marketplaceController: MarketplaceController
        get() = apiManager.marketplaceController

    fun loadBestOfferShop(product: Product?) {
        // The == true check covers a null product and a null flag.
        if (product?.marketplaceProduct == true) {
            product.offersSummary?.bestOffer?.shopId?.let { getShopInfo(it) }
        }
    }

    fun getShopInfo(shopId: String) {
        scope.launch(Dispatchers.IO) {
            // Reads the controller getter once per request.
            val marketplaceController = marketplaceController
            val shopDetail = marketplaceController.getShopDetail(shopId)
            // Unsuccessful responses and null bodies leave the state unchanged.
            if (shopDetail.isSuccessful) {
                shopDetail.body?.let { detail ->
                    while (true) {
                        val current = state.value
                        // Uses equality to check for a detail already stored, so a duplicate is
                        // not added again; the compare-and-set loop retries if another request
                        // changed the list meanwhile.
                        val update = if (current.details.contains(detail)) {
                            current
                        } else {
                            current.copy(
                                details = current.details.toMutableList().apply {
                                    add(detail)
                                }
                            )
                        }
                        if (state.compareAndSet(current, update)) {
                            break
                        }
                    }
                }
            }
        }
    }
}
