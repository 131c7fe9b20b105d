/*
 * Builds a settings intent addressed to this app's package and starts it.
 */
package nl.brisavio.customer.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Helpers for runtime permissions the user has turned down.
 */
object PermissionUtils {

    /** Opens this app's system settings page, where a denied permission can be granted. */
    fun openAppSettings(context: Context) {
        // The package uri selects this app's details page. FLAG_ACTIVITY_NEW_TASK lets a context
        // that is not an activity start it.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
