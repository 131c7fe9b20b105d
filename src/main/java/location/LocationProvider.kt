package location

import android.annotation.SuppressLint
import android.location.Location
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import nl.brisavio.customer.location.LocationSettingsException

/**
 * Wrapper around [com.google.android.gms.location.FusedLocationProviderClient] providing APIs that use Kotlin Flows and coroutines.
 */
class LocationProviderImpl(private val client: FusedLocationProviderClient, private val settingsClient: SettingsClient) {

    /**
     * Shared by checkLocationSettings and createLocationsFlow, so the settings check covers the
     * same request the flow registers.
     */
    private val locationRequest =
        LocationRequest.Builder(10000L) // Update interval every ten seconds.
            .setMinUpdateDistanceMeters(1000f) // smallestDisplacement to get update every 1000 meters
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .build()

    suspend fun checkLocationSettings() {
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)
        val request = builder.build()
        // A task ends in exactly one of success, cancellation or failure, so exactly one listener
        // resumes the continuation.
        suspendCancellableCoroutine { continuation: CancellableContinuation<Unit> ->
            val task: Task<LocationSettingsResponse> = settingsClient.checkLocationSettings(request)

            task.addOnSuccessListener {
                continuation.resume(Unit)
                // Location settings are satisfied, no need for further actions
            }
            task.addOnCanceledListener {
                // A cancelled task cancels the caller rather than resuming it, so the caller sees
                // a CancellationException.
                continuation.cancel()
            }
            task.addOnFailureListener { exception: Exception ->
                if (exception is ApiException) {
                    // Only RESOLUTION_REQUIRED is wrapped, so the caller can offer the resolution
                    // to the user.
                    if (exception.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        // If the exception is not resolvable, the resolution passed on is null.
                        val resolvableApiException = (exception as? ResolvableApiException)
                        continuation.resumeWithException(LocationSettingsException(resolvableApiException?.resolution))
                    } else {
                        // Any other status code is rethrown unchanged.
                        continuation.resumeWithException(exception)
                    }
                } else {
                    continuation.resumeWithException(exception)
                }
            }
        }
    }

    /**
     * Returns a [Flow] of [Location] updates that are produced according to [locationRequest]. The flow is backed by a
     * [LocationListener] registered via
     * [FusedLocationProviderClient.requestLocationUpdates]. When the [Flow] is cancelled, the
     * listener will automatically be unregistered.
     */
    @SuppressLint("MissingPermission")
    public fun createLocationsFlow(): Flow<Location> = callbackFlow {
        // trySend never suspends; if the channel cannot take the location, that update is dropped
        // instead of blocking the listener.
        val listener = LocationListener { location: Location ->
            trySend(location)
        }
        client.requestLocationUpdates(locationRequest, Dispatchers.Default.asExecutor(), listener)

        // Keeps the flow open until the collector cancels; removing the listener then stops the
        // updates.
        awaitClose {
            client.removeLocationUpdates(listener)
        }
    }

    /**
     * Returns the most recent location currently available, or `null` when the request fails or is cancelled.
     */
    @SuppressLint("MissingPermission")
    suspend fun lastLocation(): Location? = suspendCancellableCoroutine { cont ->
        client.lastLocation.apply {
            addOnSuccessListener {
                // The result can itself be null when no location is available.
                cont.resume(it)
            }
            addOnFailureListener {
                cont.resume(null)
            }
            addOnCanceledListener {
                cont.resume(null)
            }
        }
    }
}
