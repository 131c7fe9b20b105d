/*
 * Gets device positions from the platform LocationManager and publishes each one, paired with a
 * geocoded address text, through a StateFlow. Both entry points first need one of the two location
 * permissions and an enabled provider. startLocationUpdates registers a listener once, while
 * fetchPosition publishes the last cached fix. Every fix goes through publish, which geocodes on
 * one shared background thread and then replaces the flow's whole map.
 */
package nl.brisavio.customer.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import java.util.concurrent.Executors
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The device position for the store finder and the account's address lookup. [locations] holds the
 * last position as a one-entry map from its address text (postal code, else town; empty when it
 * cannot be geocoded) to the position; null until a position is known.
 */
class LocationUpdateReceiver(private val context: Context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private val state = MutableStateFlow<Map<String, LatLng>?>(null)
    val locations: StateFlow<Map<String, LatLng>?> = state.asStateFlow()

    /**
     * Either fine or coarse permission is enough. It is checked again on every read, so a
     * permission granted later is picked up by the next call.
     */
    val isPermissionGranted: Boolean
        get() = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    private val listener = LocationListener { publish(it) }
    /**
     * Guards against registering the listener twice on one instance; nothing here sets it back to
     * false.
     */
    private var updatesStarted = false

    /** Follows position changes (every ten seconds at most) until the process ends. */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        if (!isPermissionGranted || updatesStarted) return
        val provider = enabledProvider() ?: return
        // Set before registering, so a second call returns at the guard above.
        updatesStarted = true
        // Callbacks arrive on the main looper. A minimum distance of 0f applies no distance
        // filter, so only the time interval limits how often fixes arrive.
        locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, listener, Looper.getMainLooper())
    }

    /** Publishes the last known position, if any. */
    @SuppressLint("MissingPermission")
    fun fetchPosition() {
        if (!isPermissionGranted) return
        val provider = enabledProvider() ?: return
        // Publishes nothing when the provider has no cached fix.
        locationManager.getLastKnownLocation(provider)?.let(::publish)
    }

    fun requestLocation() = fetchPosition()

    /**
     * GPS is preferred, and the network provider is used only when GPS is disabled. When both are
     * off the result is null, and both entry points then do nothing.
     */
    private fun enabledProvider(): String? =
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).firstOrNull {
            locationManager.isProviderEnabled(it)
        }

    private fun publish(location: Location) {
        // Geocoding can block on the network, so it runs off the caller's thread. The executor has
        // a single thread, so the results of successive fixes are applied in the order the fixes
        // arrived.
        geocodeExecutor.execute {
            @Suppress("DEPRECATION")
            val address = runCatching {
                Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            }.getOrNull()
            // Postal code first, else the town. A failed or empty geocode still publishes the
            // position, under an empty key.
            val text = address?.postalCode ?: address?.locality ?: ""
            state.value = mapOf(text to LatLng(location.latitude, location.longitude))
        }
    }

    private companion object {
        const val UPDATE_INTERVAL_MS = 10_000L

        // One thread for all receivers: Koin makes a new receiver for each view model, and a thread
        // each would never end.
        val geocodeExecutor = Executors.newSingleThreadExecutor()
    }
}
