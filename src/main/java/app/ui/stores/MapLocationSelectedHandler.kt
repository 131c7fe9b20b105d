/*
 * Cluster click callback that stores the reported position as the new map center.
 */
package app.ui.stores

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.LatLng

internal class MapLocationSelectedHandler(
    private val mapCenter: MutableState<LatLng?>,
) : (LatLng) -> Unit {
    override fun invoke(it: LatLng) = writeMapCenter(mapCenter, it)
}
