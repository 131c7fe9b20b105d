package engagement

import android.content.Context
import android.webkit.JavascriptInterface

/**
 * Exposed to JavaScript; every non-null message posted through [postMessage] is passed on to [onMessageReceived].
 */
class WebMessageBridge(
    private val context: Context,
    private val onMessageReceived: (String) -> Unit
) {
    /**
     * Page script can call this method; a null message is dropped and never reaches
     * onMessageReceived.
     */
    @JavascriptInterface
    fun postMessage(msg: String?) {
        msg?.let {
            onMessageReceived(msg)
        }
    }
}
