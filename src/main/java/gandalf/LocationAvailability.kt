/*
 * The default is unavailable location with no PendingIntent, so a resolution is present only when
 * a caller supplies one.
 */
package gandalf

import android.app.PendingIntent

data class LocationAvailability(
    val isLocationAvailable: Boolean = false,
    val resolution: PendingIntent? = null,
)
