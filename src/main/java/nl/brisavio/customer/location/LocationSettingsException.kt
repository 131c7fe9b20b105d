/*
 * Unchecked exception that carries a nullable PendingIntent, exposed as resolution, for whoever
 * catches it.
 */
package nl.brisavio.customer.location

import android.app.PendingIntent

class LocationSettingsException(
    val resolution: PendingIntent?,
) : RuntimeException()
