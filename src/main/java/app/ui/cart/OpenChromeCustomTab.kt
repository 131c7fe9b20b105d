/*
 * Opens the URL with an ACTION_VIEW intent; FLAG_ACTIVITY_NEW_TASK lets a non-activity Context
 * start it.
 */
package app.ui.cart

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens [url] in the browser from a non-activity context. */
fun openChromeCustomTab(context: Context, url: String) {
    context.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
