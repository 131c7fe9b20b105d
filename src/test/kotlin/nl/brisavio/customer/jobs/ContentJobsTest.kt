/*
 * Walks the home page, CMS landing pages, folders and taxonomy, the engagement campaign, web pages
 * with sharing, leaflet PDFs and the CMS cache from the launched app against the local backend.
 * start launches either past the welcome or signed in, then waits for the home greeting, so every
 * test acts on a composed home. wishlist reads the server's copy of the wishlist with the app's
 * stored OAuth token, which lets the heart toggle be checked on the server rather than in the UI.
 * The final test bypasses the UI: it takes the home composer and the cache repository from Koin.
 * It must fetch fresh copies before stopping the server to reach the stale fallback.
 */
package nl.brisavio.customer.jobs

import android.content.Intent
import android.widget.TextView
import cache.CachePolicy
import cache.GandalfCacheRepository
import com.gartetra.aswgandalf.repository.model.ResponseStatus
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import app.repository.HomePageComposer
import nl.brisavio.customer.R
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.host.AppHost
import nl.brisavio.customer.host.AppHost.assertShows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import nl.brisavio.customer.app.core.KVApp
import com.gartetra.asw.consumer2.network.network.ext.getStoredToken

/**
 * Home (J8), CMS landing pages (J9), folders with the promotion taxonomy (J10), the engagement campaign (J30), web
 * pages with sharing and leaflet PDFs (J31), from the started app by taps, against the stand-in's CMS.
 */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    /** Starts the app on home: past the welcome, or [signIn] jan through the welcome's login. */
    private fun start(signIn: Boolean = false): MainTabActivity {
        // The welcome is skipped only for an anonymous start, because the signed-in launch goes
        // through the welcome's login.
        if (!signIn) AppHost.skipWelcome()
        val activity = (if (signIn) AppHost.launchSignedIn() else AppHost.launch()) as MainTabActivity
        // Waits for the home greeting so that no test taps before the home has composed.
        assertTrue(AppHost.await { "Welkom bij Brisavio" in AppHost.texts(activity) })
        return activity
    }

    /** The user's wishlist as the stand-in keeps it, read with the app's own token. */
    private fun wishlist(): String {
        val http = URL("http://127.0.0.1:${AppHost.PORT}/occ/v2/brisavio/wishlist").openConnection() as HttpURLConnection
        // This requires a signed-in app, since a missing stored token makes the !! throw.
        http.setRequestProperty("Authorization", "Bearer ${KVApp.oauth.getStoredToken()!!.accessToken}")
        // HttpURLConnection throws when inputStream is read on an error status. Otherwise the
        // whole body is read, decoded as UTF-8 and closed by use.
        return http.inputStream.use { it.readBytes().decodeToString() }
    }

    @Test
    fun aHomeBannerOpensItsPromotionsProducts() = AppHost.withBackend {
        val activity = start()
        // the two banners in a row show as one block, with the way on to more promotions, and the popular products
        assertShows(activity, "25% korting op Nivea", "2e halve prijs op Andrélon", "See more promotions", "Populair")
        AppHost.tap(activity, "25% korting op Nivea")
        assertShows(activity, "Nivea Men Shampoo Anti-Roos 250 ml", "Pampers Baby-Dry Maat 4 (44 stuks)")
    }

    @Test
    fun theSummerLinkOpensTheLandingPage() = AppHost.withBackend {
        val activity = start()
        AppHost.tapView(activity, "Zomer")
        assertShows(activity, "Zomeracties", "Klaar voor de zon", "Dove Douchegel Deeply Nourishing 250 ml")
    }

    @Test
    fun aPageOutsideItsPublishWindowOpensOnlyADialog() = AppHost.withBackend {
        val activity = start()
        AppHost.tapView(activity, "Winter")
        // An expired page leads only to a dialog, which is awaited because it appears after the
        // tap returns.
        assertTrue(AppHost.await { ShadowDialog.getLatestDialog()?.isShowing == true })
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text.toString()
        // The message is compared with the app's own string resource, so the check follows
        // whichever resources are loaded.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gandalf_expired_message), message)
        // The landing page's title must never have shown behind the dialog.
        assertFalse("Winteracties" in AppHost.texts(activity))
    }

    @Test
    fun theScanIconOpensTheScanner() = AppHost.withBackend {
        val activity = start()
        AppHost.tapTopRightIcon(activity)
        // the scanner's sheet, which first asks for the camera
        assertTrue(AppHost.await { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue("Camera access" in AppHost.texts(AppHost.dialog()))
    }

    @Test
    fun theBoughtBeforeHeartTogglesTheWishlist() = AppHost.withBackend {
        val activity = start(signIn = true)
        // the member's receipt holds the Nivea shampoo, which is in a promotion now
        assertShows(activity, "Eerder gekocht", "Nivea Men Shampoo Anti-Roos 250 ml")
        AppHost.tapIconNear(activity.window.decorView, "Nivea Men Shampoo Anti-Roos 250 ml")
        // The product code is matched with its quotes, so it counts only as a whole JSON string
        // and not as part of a longer number.
        assertTrue(AppHost.await { "\"100001\"" in wishlist() })
        // A second tap on the same heart must remove the product again, and that too is checked on
        // the server.
        AppHost.tapIconNear(activity.window.decorView, "Nivea Men Shampoo Anti-Roos 250 ml")
        assertTrue(AppHost.await { "\"100001\"" !in wishlist() })
    }

    @Test
    fun aTaxonomyTileOpensItsProducts() = AppHost.withBackend {
        val activity = start()
        AppHost.tap(activity, "Folders")
        assertShows(activity, "De folder van deze week", "Alles voor je baby")
        // the filter icon: the promotions by category
        AppHost.tapTopRightIcon(activity)
        assertShows(activity, "Aanbiedingen", "25% korting")
        AppHost.tap(activity, "25% korting")
        assertShows(activity, "Nivea Men Shampoo Anti-Roos 250 ml", "Pampers Baby-Dry Maat 4 (44 stuks)")
    }

    @Test
    fun aLeafletOpensAndItsPdfRenders() = AppHost.withBackend {
        val activity = start()
        AppHost.tap(activity, "Folders")
        assertShows(activity, "De folder van deze week")
        AppHost.tap(activity, "De folder van deze week")
        // the viewer shows the leaflet's page, drawn from the PDF the site serves, and no error
        val page = { AppHost.node(activity.window.decorView) { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Page 1") == true } }
        assertTrue(AppHost.await { page() != null })
        // Any toast, such as a rendering error, fails the test.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON) // the campaign's links and key are in the served config
    fun aCampaignLinkOpensTheEngagementPageWithTheUsersToken() = AppHost.withBackend { server ->
        val activity = start(signIn = true)
        AppHost.tapView(activity, "Campagne")
        // This yields null until a WebView exists, and it is looked up again on every poll.
        val page = { AppHost.webView(activity.window.decorView)?.let(::shadowOf) }
        assertTrue(AppHost.await { page()?.lastLoadedUrl?.contains("/campagne") == true })
        // Reads the header from the WebView's last loadUrl call. orEmpty turns a missing header
        // into an empty string, so the await keeps polling.
        val token = { page()!!.lastAdditionalHttpHeaders?.get("auth-token").orEmpty() }
        assertTrue(AppHost.await { token().isNotEmpty() })
        // Asks the server what the token carries. It must name the customer and show no consent
        // before the bridge is used.
        val first = server.engagementToken(token())
        assertTrue(first, "\"customer_identifier\":\"C0001\"" in first && "\"customer_consent\":false" in first)
        // the page's consent button posts its message through the app's bridge
        val bridge = page()!!.getJavascriptInterface("appInterface") as engagement.WebMessageBridge
        bridge.postMessage("{\"action\":\"changeConsent\"}")
        // token() is read again on every poll, so this passes once the page is loaded with a token
        // that carries the changed consent.
        assertTrue(AppHost.await { "\"customer_consent\":true" in server.engagementToken(token()) })
    }

    @Test
    fun aWebPageOpensInTheAppsWebViewAndSharesItsLink() = AppHost.withBackend {
        val activity = start()
        // the store finder has no CMS page: the website's page opens in the app
        AppHost.tapView(activity, "Winkels")
        val page = { AppHost.webView(activity.window.decorView)?.let(::shadowOf) }
        // The loaded URL must match exactly, query string included.
        assertTrue(AppHost.await { page()?.lastLoadedUrl == "https://127.0.0.1:18080/store-finder?isMobileView=true" })
        assertTrue("Winkels" in AppHost.texts(activity))
        AppHost.tapTopRightIcon(activity)
        // The share action starts a chooser, taken here as the next activity the application was
        // asked to start.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text is the page's link, a blank line, then the page title.
        assertEquals("https://127.0.0.1:18080/store-finder?isMobileView=true\n\nWinkels", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theCmsCacheServesAFreshCopyAndFallsBackWhenTheServerFails() = AppHost.withBackend { server ->
        AppHost.skipWelcome()
        AppHost.launch()
        val composer = AppHost.koin<HomePageComposer>()
        // The home's CMS URL is known only after the composer has loaded it at launch.
        assertTrue(AppHost.await { composer.state.value.url != null })
        val url = composer.state.value.url!!
        val cache = AppHost.koin<GandalfCacheRepository>()
        // A page that the server does not serve, and that was never cached.
        val missing = "http://127.0.0.1:${server.port()}/cms/pages/no-such-page.json"
        runBlocking {
            // The home page was already fetched during launch, so a default-policy fetch is served
            // from the cache.
            assertEquals(ResponseStatus.CACHED, cache.fetchGandalfResponse(url, CachePolicy()).responseStatus)
            // Without a cached copy, a failed remote fetch reports that no cache was available.
            assertEquals(ResponseStatus.FAILED_REMOTE_NO_CACHE, cache.fetchGandalfResponse(missing, CachePolicy()).responseStatus)
            // The server is stopped only now, after the fresh fetches, so that the refresh below
            // must fail remotely.
            server.stop()
            // REFRESH goes to the network. When that fails, the cached copy is returned and
            // flagged as such.
            val stale = cache.fetchGandalfResponse(url, CachePolicy(CachePolicy.Type.REFRESH))
            assertEquals(ResponseStatus.FAILED_REMOTE_WITH_CACHE, stale.responseStatus)
            // The stale response still holds the parsed page, so its title is readable.
            assertEquals("Home", stale.response.body?.gandalfPageProperty?.pageTitle)
        }
    }
}
