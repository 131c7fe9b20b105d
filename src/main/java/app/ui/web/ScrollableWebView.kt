package app.ui.web

import android.content.Context
import android.webkit.WebView

/** WebView that tells how far its content can scroll vertically (WebComposable's scroll state). */
class ScrollableWebView(context: Context) : WebView(context) {
    /** Largest scrollY: content height less the visible height, never below 0. */
    val verticalScrollRange: Int
        get() = (computeVerticalScrollRange() - computeVerticalScrollExtent()).coerceAtLeast(0)
}
