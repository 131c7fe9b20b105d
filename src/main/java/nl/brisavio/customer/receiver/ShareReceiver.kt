/*
 * Opens the system share chooser for a URL and a title, either straight from code through the
 * ShareLauncher companion or from a broadcast whose EXTRA_TEXT and EXTRA_TITLE carry those values.
 * A null URL means nothing is shared.
 */
package nl.brisavio.customer.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.Html
import nl.brisavio.customer.R

class ShareReceiver : BroadcastReceiver() {
    companion object ShareLauncher {
        fun share(
            context: Context,
            url: String?,
            title: String?,
        ) {
            if (url != null) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                // The shared text is the URL, a blank line, then the title.
                intent.putExtra(Intent.EXTRA_TEXT, "$url\n\n$title")
                if (title != null) {
                    // Html.fromHtml turns any markup in the title into plain text for the title
                    // and subject extras.
                    intent.putExtra(Intent.EXTRA_TITLE, Html.fromHtml(title).toString())
                    intent.putExtra(Intent.EXTRA_SUBJECT, Html.fromHtml(title).toString())
                }

                val chooser =
                    Intent.createChooser(intent, context.getString(R.string.share_with_your_contacts))
                // NEW_TASK is needed because the context may not be an Activity, as is the case in
                // onReceive.
                chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(chooser)
            }
        }
    }

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // The broadcast's extras are read back under the same keys that share writes, so the URL
        // and title pass through unchanged.
        val url = intent.getStringExtra(Intent.EXTRA_TEXT)
        val title = intent.getStringExtra(Intent.EXTRA_TITLE)
        ShareLauncher.share(context, url, title)
    }
}
