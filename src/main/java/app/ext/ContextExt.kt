/*
 * Opens this app's system settings page, or the dialer with a number filled in. A null Context
 * does nothing and returns null.
 */
package app.ext

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

fun Context?.openAppSettings() = this?.run {
    startActivity(
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", packageName, null)
        )
    )
}

fun Context?.dialPhoneNumber(phoneNumber: String) = this?.run {
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phoneNumber}")))
}
