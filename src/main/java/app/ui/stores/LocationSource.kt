/*
 * Gives the map synchronous access to the permission flag and a suspending lookup of the last
 * place, whose latLng may be null.
 */
package app.ui.stores

import com.google.android.gms.maps.model.LatLng

/**
 * Where the map reads the location permission and the last known place and zoom from.
 */
internal interface LocationSource {
    val isPermissionGranted: Boolean

    suspend fun lastLocation(): LastLocation

    data class LastLocation(val latLng: LatLng?, val zoom: Float)
}
