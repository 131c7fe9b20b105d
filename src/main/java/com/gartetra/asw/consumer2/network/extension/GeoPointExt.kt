/*
 * Builds an Android Location with an empty provider name only when both latitude and longitude are
 * non-null, otherwise returns null.
 */
package com.gartetra.asw.consumer2.network.extension

import android.location.Location
import com.gartetra.asw.consumer2.network.model.GeoPoint

fun GeoPoint.getLocation():Location? {
    var location :Location? = null
    if (latitude != null && longitude != null){
        location = Location("")
        location.latitude = latitude
        location.longitude = longitude
    }
    return location
}
