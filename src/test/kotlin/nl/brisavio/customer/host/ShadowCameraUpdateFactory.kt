/*
 * Replaces CameraUpdateFactory's static builders in the host with two that wrap their target in a
 * CameraUpdate directly: newLatLng carries the bare LatLng, and newLatLngZoom carries a
 * CameraPosition built from the target and zoom.
 */
package nl.brisavio.customer.host

import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host's part of the Maps SDK's camera updates: Google Play services, which builds them on a device, is not in the
 * host, so the store finder's map gets updates that only carry their target. No map draws here; the map view's camera
 * takes them once a map is ready, which never happens in the host. Registered in robolectric.properties.
 */
@Implements(CameraUpdateFactory::class)
class ShadowCameraUpdateFactory {
    companion object {
        @JvmStatic
        @Implementation
        fun newLatLng(latLng: LatLng): CameraUpdate = update(latLng)

        @JvmStatic
        @Implementation
        fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = update(CameraPosition.fromLatLngZoom(latLng, zoom))

        /**
         * CameraUpdate's constructor taking an IObjectWrapper is not public, so reflection opens
         * it, and the target is wrapped with ObjectWrapper as that constructor takes it.
         */
        private fun update(target: Any): CameraUpdate =
            CameraUpdate::class.java.getDeclaredConstructor(IObjectWrapper::class.java).apply { isAccessible = true }
                .newInstance(ObjectWrapper.wrap(target))
    }
}
