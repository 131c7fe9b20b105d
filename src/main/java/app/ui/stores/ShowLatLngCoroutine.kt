/*
 * Passes the given position, which may be null, to the view model's loadStores.
 */
package app.ui.stores

import com.google.android.gms.maps.model.LatLng

internal fun showLatLng(
    viewModel: StoreFinderViewModel,
    latLng: LatLng?,
) {
    viewModel.loadStores(position = latLng)
}
