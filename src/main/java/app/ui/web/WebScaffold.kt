/*
 * Shows a web page inside Compose: a WebView hosted by AndroidView, an optional back/forward bar
 * beneath it, and a scaffold that adds a large toolbar with a share action. When the view is first
 * created, setWebCookies writes cookies for the page URL, adding the stored access and refresh
 * tokens only when the URL's host matches a fixed set of domains. Decisions about navigation and
 * blocking requests go to the caller's two Uri callbacks, while history changes update Compose
 * state that drives the arrow bar. Vertical drags are caught by a Compose scrollable and replayed
 * as WebView scrolls.
 */
package app.ui.web

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.ui.common.KVToolbar
import app.ui.common.ToolbarItem
import app.ui.common.KVToolbarLarge as toolbarLarge
import app.compose.support.clickableOrNull
import ui.theme.ColorPalette
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getCountryCode
import nl.brisavio.customer.receiver.ShareReceiver
import com.gartetra.asw.consumer2.network.network.ext.getStoredToken
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The caller decides for each URI: returning true from onShouldOverrideUrlLoading stops the
 * WebView from navigating there, and returning true from onShouldInterceptRequest blocks that
 * resource. The url is used for cookies only once, in the factory, but is passed to loadUrl from
 * update.
 */
@Composable
fun WebComposable(
    modifier: Modifier = Modifier,
    url: String,
    showNavigator: Boolean = true,
    onShouldOverrideUrlLoading: (Uri) -> Boolean,
    onShouldInterceptRequest: (Uri) -> Boolean
) {
    val urlState = remember { mutableStateOf(url) }
    // Both flags start false and are refreshed from canGoBack and canGoForward on every history
    // change, so the arrows begin dimmed until the history has somewhere to go.
    val backVisibleState = remember { mutableStateOf(false) }
    val nextVisibleState = remember { mutableStateOf(false) }
    var webView: ScrollableWebView? = remember { null }
    DisposableEffect(Unit) {
        onDispose {
            webView = null
        }
    }
    // Forwards vertical scroll deltas to the WebView, clamped to its scroll range.
    val scrollableDrawerState = rememberScrollableState {
        // Until the factory has run there is no view, and returning 0f tells Compose that none of
        // the delta was consumed.
        val view = webView ?: return@rememberScrollableState 0f
        val mCorrectedPrevY = view.scrollY
        // Dragging down gives a positive delta and moves the page toward its top. With scrollY 100
        // and delta 30, the target is 70 and 30 is reported as consumed. With scrollY 10, the
        // target of -20 clamps to 0, so only 10 is consumed and the rest is left unconsumed.
        val topPxCorrected =
            (mCorrectedPrevY - it).coerceIn(0f, view.verticalScrollRange.toFloat()).roundToInt()
        view.scrollTo(0, topPxCorrected)
        (mCorrectedPrevY - view.scrollY).toFloat()
    }
    ConstraintLayout(modifier = modifier) {
        val (webRef, navigatorRef) = createRefs()
        AndroidView(
            factory = { context ->
                ScrollableWebView(context).apply {
                    webView = this
                    // Cookies are written in the factory, which runs before update first calls
                    // loadUrl.
                    setWebCookies(this, url)
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(
                            view: WebView,
                            request: WebResourceRequest
                        ): Boolean = onShouldOverrideUrlLoading(request.url)

                        override fun shouldInterceptRequest(
                            view: WebView,
                            request: WebResourceRequest
                        ): WebResourceResponse? =
                            if (onShouldInterceptRequest(request.url)) {
                                // A response with no MIME type, encoding or body takes the place
                                // of the real one, so a request the caller flags is not loaded.
                                // Returning the superclass result instead lets the WebView load it
                                // normally.
                                WebResourceResponse(null, null, null)
                            } else {
                                super.shouldInterceptRequest(view, request)
                            }

                        // Runs after each history change, reloads included, and keeps the arrow
                        // flags in step with the WebView. A null URL leaves the last known one in
                        // place.
                        override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
                            super.doUpdateVisitedHistory(view, url, isReload)
                            url?.let { urlState.value = it }
                            backVisibleState.value = view.canGoBack()
                            nextVisibleState.value = view.canGoForward()
                        }
                    }
                }
            },
            modifier = Modifier
                .scrollable(
                    scrollableDrawerState,
                    Orientation.Vertical
                )
                .constrainAs(webRef) {
                    top.linkTo(parent.top)
                    // Without the navigator the page reaches the parent's bottom. With it, the
                    // page ends at the bar's top edge, and fillToConstraints makes the height
                    // follow those links.
                    bottom.linkTo(if (showNavigator) navigatorRef.top else parent.bottom)
                    width = Dimension.matchParent
                    height = Dimension.fillToConstraints
                },
            update = {
                it.loadUrl(url)
            }
        )
        if (showNavigator) {
            // After goBack or goForward the matching flag is read again at once, so the arrow can
            // dim before doUpdateVisitedHistory reports the new entry.
            WebNavigatorComposable(
                modifier = Modifier.constrainAs(navigatorRef) {
                    bottom.linkTo(parent.bottom)
                    width = Dimension.matchParent
                },
                backVisible = backVisibleState.value,
                nextVisible = nextVisibleState.value,
                onBack = {
                    webView?.goBack()
                    backVisibleState.value = webView?.canGoBack() == true
                },
                onNext = {
                    webView?.goForward()
                    nextVisibleState.value = webView?.canGoForward() == true
                }
            )
        }
    }
}

@Composable
private fun WebNavigatorComposable(
    modifier: Modifier = Modifier,
    backVisible: Boolean = false,
    nextVisible: Boolean = false,
    onBack: () -> Unit,
    onNext: () -> Unit
) {
    Column(modifier = modifier) {
        Divider(
            thickness = 1.dp,
            color = ColorPalette.divider()
        )
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back icon is the forward arrow turned around.
            var backModifier = Modifier
                .alpha(if (backVisible) 1f else 0.15f)
                .rotate(180f)
                .clip(CircleShape)
            // A disabled arrow is still drawn, at 0.15 alpha, so the row keeps its layout, but it
            // gets no click handler and taps on it do nothing.
            if (backVisible) {
                backModifier = backModifier.clickableOrNull { onBack() }
            }
            // An Unspecified tint draws the drawable in its own colors.
            Icon(
                painterResource(R.drawable.ic_next),
                "back icon",
                backModifier,
                androidx.compose.ui.graphics.Color.Unspecified
            )
            var nextModifier = Modifier
                .alpha(if (nextVisible) 1f else 0.15f)
                .clip(CircleShape)
            if (nextVisible) {
                nextModifier = nextModifier.clickableOrNull { onNext() }
            }
            Icon(
                painterResource(R.drawable.ic_next),
                "next icon",
                nextModifier,
                androidx.compose.ui.graphics.Color.Unspecified
            )
        }
    }
}

/**
 * Each call writes the view-mode, timestamp and language cookies for the url with path /. Token
 * cookies follow only when a stored token exists.
 */
private fun setWebCookies(webView: WebView, url : String) {
    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptCookie(true)
    cookieManager.setAcceptThirdPartyCookies(webView, true)
    cookieManager.setCookie(url, "isMobileView=true; path=/")
    cookieManager.setCookie(
        url,
        String.format(
            "OptanonAlertBoxClosed=%s; Expires=%s; path=/",
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.sssZ", Locale.ENGLISH).format(
                Calendar.getInstance()
                    .apply { time = Date() }.time
            ),
            "Fri, 31 Dec 2100 23:59:59 GMT"
        )
    )
    cookieManager.setCookie(
        url,
        String.format(
            "language_cookie=%s; Expires=%s; path=/",
            getCountryCode(),
            "Fri, 31 Dec 2100 23:59:59 GMT"
        )
    )
    cookieManager.flush()
    // With no stored token this block is skipped and no auth cookies are set. The token_type
    // cookie is set for any host, while the access and refresh tokens also need the domain check
    // below.
    KVApp.oauth.getStoredToken()?.also {
        val cookie =
            "token_type=user; Path=/; secure"
        cookieManager.setCookie(url, cookie)

        // A URL that fails to parse or has no host counts as not allowed, so the tokens are not
        // written. The host is lowercased first, so a mixed-case host still matches.
        val isAllowedDomain = try {
            val uri = Uri.parse(url)
            val domain = uri.host?.lowercase(Locale.ENGLISH)
            //Basically, we allow cookies only on the following domains.
            domain != null && (isHostOrSubdomainOf(domain, "store-be.example") || isHostOrSubdomainOf(domain, "store-nl.example") || isHostOrSubdomainOf(
                domain, "commerce.ondemand.com"
            ))
        } catch (e: Exception) {
            false
        }
        if (isAllowedDomain) {
            val cookie1 = "authorization=" + it.accessToken + "; Path=/; secure"
            cookieManager.setCookie(url, cookie1)
            val cookie2 = "refresh_token=" + it.refreshToken + "; Path=/; secure"
            cookieManager.setCookie(url, cookie2)
        }
        // This flush persists the cookies written in this block; the earlier flush ran before
        // them.
        cookieManager.flush()
    }
}

/**
 * The dot before the domain keeps look-alike hosts out. For domain example.org, both example.org
 * and shop.example.org match, but badexample.org does not, since it lacks the dot.
 */
private fun isHostOrSubdomainOf(host: String, domain: String): Boolean =
    host == domain || host.endsWith(".$domain")

/**
 * A caller-supplied topBar takes priority. Otherwise the large toolbar is shown with the title
 * when one is given and without it when title is null, and both carry the share action and onBack.
 */
@Composable
fun WebScaffold(
    modifier: Modifier = Modifier,
    url: String,
    title: String?,
    titleColor: androidx.compose.ui.graphics.Color,
    topBar: @Composable (() -> Unit)? = null,
    bottomBarColor: androidx.compose.ui.graphics.Color = ColorPalette.background(),
    onBack: () -> Unit,
    onShouldOverrideUrlLoading: (Uri) -> Boolean,
    onShouldInterceptRequest: (Uri) -> Boolean,
) {
    val context = LocalContext.current
    // the page's link goes out through the share sheet (ShareReceiver's chooser)
    val shareItem = ToolbarItem(painterResource(R.drawable.ic_share)) { ShareReceiver.share(context, url, title) }
    // topBar?.invoke() yields Unit when a bar is supplied, which is non-null, so the elvis
    // fallback runs only when topBar is null.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = {
           topBar?.invoke() ?: run {
                // also returns the non-null title, so the untitled toolbar below is used only when
                // title is null.
                title?.also { title ->
                    toolbarLarge(
                        modifier = Modifier.fillMaxWidth().background(color = bottomBarColor),
                        title = title,
                        backgroundColor = bottomBarColor,
                        titleColor = titleColor,
                        actions = listOf(shareItem),
                        onBack = onBack
                    )
                } ?: run {
                    toolbarLarge(
                        modifier = Modifier.fillMaxWidth().background(color = bottomBarColor),
                        backgroundColor = bottomBarColor,
                        actions = listOf(shareItem),
                        onBack = onBack
                    )
                }
            }
        }
    ) {
        // The Scaffold padding keeps the page clear of the toolbar. The navigator bar is shown
        // because showNavigator keeps its default value.
        WebComposable(
            modifier = Modifier
                .padding(it)
                .fillMaxSize(),
            url = url,
            onShouldOverrideUrlLoading = onShouldOverrideUrlLoading,
            onShouldInterceptRequest = onShouldInterceptRequest
        )
    }
}
