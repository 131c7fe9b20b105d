/*
 * Sends Criteo view beacons for sponsored products on a product list page, requesting each URL at
 * most once per view model. onViewBeacon records and requests a product beacon URL. It requests
 * the placement's container beacon only once one of that placement's product beacons has been
 * sent. All requests are fire-and-forget GETs in viewModelScope.
 */
package criteo

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartetra.criteo.model.CriteoPlacementDetail
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp

internal class PlpSponsoredProductsViewModel(private val app: Application) : ViewModel() {

    private val genericController = KVApp.apis.genericController

    /**
     * These lists live only as long as this view model, so a new instance sends every beacon
     * again.
     */
    private val viewedUrls = mutableListOf<String>()
    private val viewedBeacons = mutableListOf<String>()

    private fun sendContainerBeacon(url: String) {
        viewModelScope.launch {
            genericController.genericGet(url)
        }
    }

    fun onViewBeacon(placementDetail: CriteoPlacementDetail, url: String) {
        viewModelScope.launch {
            if (viewedUrls.contains((url))) return@launch
            viewedUrls.add(url)

            genericController.genericGet(url)
            // A null product list gives an empty list, which ends the call before any container
            // beacon is sent.
            val productBeacons = placementDetail.products?.mapNotNull { it.onViewBeacon } ?: emptyList()
            if (viewedUrls.isEmpty() || productBeacons.isEmpty()) return@launch
            // Only send the container beacon once one of its product beacons has been sent
            if (!viewedUrls.any { productBeacons.contains(it) }) return@launch

            placementDetail.onViewBeacon?.let {
                // Several product beacons can reach this point, but viewedBeacons lets each
                // container beacon go out once.
                if (viewedBeacons.contains(it)) return@launch
                viewedBeacons.add(it)
                sendContainerBeacon(it)
            }
        }
    }


}
