/*
 * Caches the search for previously purchased promo products. init launches a prefetch on a
 * background scope, with the page size taken from config and 20 used when that value is absent.
 * getPreviousPurchases returns the cached response while it is successful, and otherwise runs the
 * search again and stores the new result. resetPreviousPurchases clears the cache so that the next
 * call fetches again.
 */
package app.repository

import app.di.ConfigKey2
import retrofit2.Response
import com.gartetra.asw.consumer2.network.model.product.ProductSearch
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.controller.PurchasedProductsController
import com.gartetra.asw.consumer2.network.services.FieldsRequested
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.model.ProductListSorting

class PreviousPurchaseRepository {
    private val purchasedProductsController: PurchasedProductsController = KVApp.apis.purchasedProductsController

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Shared by the init coroutine, callers of getPreviousPurchases and resetPreviousPurchases. A
     * null value means nothing has been cached yet.
     */
    private var lastResponse: ResponseApi<ProductSearch, Response<ProductSearch>>? = null

    init {
        scope.launch {
            // The config value is read as a Number and converted to Int.
            lastResponse = getPreviousPurchases(
                FieldsRequested.FULL,
                "::isPromoItem:true",
                ProductListSorting.MOST_RELEVANT.apiValue,
                0,
                KVApp.get().getConfigValue2<Number>(ConfigKey2.MaxPurchasedProductsCarousel)?.toInt()
                    ?: 20
            )
        }
    }

    suspend fun getPreviousPurchases(
        fields: FieldsRequested,
        query: String,
        sort: String?,
        currentPage: Int?,
        pageSize: Int?
    ): ResponseApi<ProductSearch, Response<ProductSearch>>? {
        // When a successful response is cached, the arguments are ignored. A call with another
        // query or page gets the same cached data until a reset. A missing or failed response
        // triggers a new request.
        return if (lastResponse == null || lastResponse?.isSuccessful != true) {
            lastResponse = purchasedProductsController.search(
                fields = fields,
                query = query,
                sort = sort,
                currentPage = currentPage,
                pageSize = pageSize
            )
            lastResponse
        } else {
            lastResponse
        }
    }

    fun resetPreviousPurchases() {
        // The clear runs in a launched coroutine, so a call made immediately after a reset can
        // still receive the old response.
        scope.launch {
            lastResponse = null
        }
    }
}
