/*
 * The width comes from the given context's resources, so it follows that context's configuration.
 */
package nl.brisavio.customer.utils

import android.content.Context

object DeviceUtils {
    /** Width of the screen in pixels. */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
