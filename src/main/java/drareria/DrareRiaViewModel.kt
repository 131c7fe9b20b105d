/*
 * Looks up a product by scanned code and exposes the outcome as a StateFlow of DrareRiaState.
 * searchByCode marks the state as loading, then serves a cached response or fetches one on the IO
 * dispatcher. applyResponse turns either into a product or error texts, and resetState returns to
 * the idle defaults.
 */
package drareria

import android.app.Application
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.asw.consumer2.network.network.ResponseApi
import retrofit2.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.KVApp
import java.util.HashMap

class DrareRiaViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Resolved on first use, not at construction.
     */
    private val productController by lazy { KVApp.apis.productController }

    private val _state = MutableStateFlow(DrareRiaState())
    val state = _state.asStateFlow()

    private val _loadingLiveData = MutableStateFlow(false)
    private val loadingLiveData = _loadingLiveData.asLiveData()

    // Cache responses so repeated searches for the same code reuse the earlier response.
    private val responseCache =
        HashMap<String, ResponseApi<Product, Response<Product>>>()

    /**
     * Maps one response to a final state. Success gives product = body with no errors. A failed
     * 400 gives the not-found title and subtext, and any other failure gives formattedErrorBody as
     * the title with no subtext.
     */
    private fun applyResponse(response: ResponseApi<Product, Response<Product>>) {
        val isNotFound = !response.isSuccessful && response.response?.code() == 400
        val product = if (response.isSuccessful) response.body else null
        val errorTitle = when {
            isNotFound -> (app as KVApp).getString(R.string.SEARCH_BY_BARCODE_NOTFOUND)
            else -> response.formattedErrorBody.takeIf { !response.isSuccessful }
        }
        val errorSubtext = if (isNotFound) {
            (app as KVApp).getString(R.string.SEARCH_BY_BARCODE_NOTFOUND_SUBTEXT)
        } else {
            null
        }
        _state.value = DrareRiaState(isLoading = false,
            errorTitle = errorTitle,
            errorSubtext = errorSubtext,
            product = product)
    }

    fun resetState() {
        _state.value = DrareRiaState()
    }

    fun searchByCode(code: String) {
        // Loading is set first; on a cache hit applyResponse replaces it at once, with no request.
        _state.value = DrareRiaState(isLoading = true)
        responseCache[code]?.let { cached ->
            applyResponse(cached)
            return
        }
        // Any earlier search job is cancelled before a new one starts; every response, success or
        // failure, is stored under its code.
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.IO) {
            val response = productController.getProductDetailForEan(code)
            responseCache[code] = response
            applyResponse(response)
        }
    }
}
