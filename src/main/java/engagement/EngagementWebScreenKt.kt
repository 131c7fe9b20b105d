/*
 * Shows url in a WebView under an engagement toolbar whose close action calls onClose. The factory
 * builds the WebView once, with its cache and history cleared, JavaScript and DOM storage on, and
 * a bridge that hands page messages to onMessageReceived. Each update pass reloads url with
 * uiState.authToken, or an empty string when it is null, sent in an auth-token header. Link clicks
 * stay on the host of url.
 */
package engagement

import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.graphics.Color

@Composable
fun EngagementWebScreen(
    modifier: Modifier = Modifier,
    url: String,
    uiState: EngagementUiState,
    onMessageReceived: (String) -> Unit,
    onClose: () -> Unit
)
{
    Scaffold(
        modifier = modifier.fillMaxSize(), topBar = {
            EngagementToolbar(modifier = Modifier.fillMaxWidth(), onClose = onClose)
        }, content = { innerPadding ->
            val context = LocalContext.current
            val allowedHost = Uri.parse(url).host
            AndroidView(
                factory = {
                    WebView(it).apply {
                        // Passing true also removes cached disk files, so a fresh WebView loads
                        // nothing stored earlier.
                        clearCache(
                            true
                        )
                        clearHistory()
                        setLayoutParams(
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        )
                        getSettings().javaScriptEnabled = true
                        getSettings().domStorageEnabled = true
                        // Page scripts reach the bridge under the name appInterface.
                        addJavascriptInterface(
                            WebMessageBridge(
                                context, onMessageReceived
                            ), "appInterface"
                        )
                        // Resources always come from the network, matching the cleared cache
                        // above.
                        getSettings().cacheMode = WebSettings.LOAD_NO_CACHE
                        // Every navigation is handled here; opt-in links and links to other hosts are not loaded
                        webViewClient = object : WebViewClient() {
                            override fun shouldOverrideUrlLoading(
                                view: WebView?,
                                request: WebResourceRequest?
                            ): Boolean {
                                // A null request gives a null url, so nothing is loaded, yet true
                                // is still returned.
                                val url: String? = request?.getUrl()?.toString()
                                // The opt-in test looks anywhere in the full url text, in the path
                                // and the query alike.
                                if (url != null && !url.contains("opt-in") && request?.getUrl()?.host == allowedHost) {
                                    // Unlike update, this load sends no auth-token header.
                                    view?.loadUrl(url)
                                }
                                // Returning true for every request stops WebView's own navigation,
                                // so a rejected link leaves the current page in place.
                                return true
                            }
                        }
                    }
                }, modifier = Modifier.padding(
                    innerPadding
                ).background(
                    Color.LightGray
                ), update = {
                    val authToken: MutableMap<String, String> = mutableMapOf()
                    authToken.put("auth-token", uiState.authToken.orEmpty())
                    it.loadUrl(url, authToken)
                }
            )
        }
    )
}
