package nl.brisavio.customer.jobs

import account.LoginViewModel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.repository.NotifyProductsRepository
import com.gartetra.asw.consumer2.app.versioning.VersionCheckerActivity
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.JsonParser
import engagement.EngagementViewModel
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPublicKey
import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Version check (J2), notifications and notify-me (J28), consent (J29), engagement (J30), web views (J31). */
@RunWith(RobolectricTestRunner::class)
class PlatformJobsTest {
    private fun login() {
        val viewModel = AppHost.koin<LoginViewModel>()
        viewModel.submit("jan@example.com", "Welkom123!", false, null, null)
        assertTrue(AppHost.await { viewModel.uiState().value.isSuccessful == true && KVApp.user != null })
    }

    private fun updateDialog() = ShadowDialog.getLatestDialog().window!!.decorView

    /** J2: a forced update's alert has no way past it; back closes the app. */
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun aForcedUpdateBlocksTheApp() = AppHost.withBackend { server ->
        server.requireVersion(950, true)
        AppHost.skipWelcome()
        val alert = AppHost.launch(until = { it is VersionCheckerActivity })
        assertTrue("reached ${alert.javaClass.name}", alert is VersionCheckerActivity)
        assertTrue("Update required" in AppHost.texts(updateDialog()))
        assertFalse("Later" in AppHost.texts(updateDialog()))
        assertTrue(AppHost.follow(alert, millis = 3_000) === alert)
        ShadowDialog.getLatestDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        AppHost.settle()
        assertTrue(alert.isFinishing)
        assertFalse(KVApp.get().versionChecker!!.visibleAlert)
    }

    /** J2: an optional update can be put off, and the app goes on to the tabs. */
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun anOptionalUpdateCanBePutOff() = AppHost.withBackend { server ->
        server.requireVersion(950, false)
        AppHost.skipWelcome()
        val alert = AppHost.launch(until = { it is VersionCheckerActivity })
        assertTrue("reached ${alert.javaClass.name}", alert is VersionCheckerActivity)
        assertTrue("Update available" in AppHost.texts(updateDialog()))
        AppHost.tapView(updateDialog(), "Later")
        val tabs = AppHost.follow(alert)
        assertTrue("reached ${tabs.javaClass.name}", tabs is MainTabActivity)
        assertTrue(AppHost.await { "Home" in AppHost.texts(tabs) })
    }

    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun aBuildAtTheRequiredVersionGetsNoAlert() = AppHost.withBackend { server ->
        // the rule is "<": build 949 with a rule at 949 passes
        server.requireVersion(949, true)
        AppHost.skipWelcome()
        val activity = AppHost.launch()
        assertTrue("reached ${activity.javaClass.name}", activity is MainTabActivity)
        assertFalse(KVApp.get().versionChecker!!.visibleAlert)
    }

    @Test
    fun notifyMeRegistersAProductInterestForSignedInUsersOnly() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val repository = AppHost.koin<NotifyProductsRepository>()
        fun notifyMe(code: String): Boolean {
            val call = CoroutineScope(Dispatchers.Main).async { repository.setProductInterest(code) }
            assertTrue(AppHost.await { call.isCompleted })
            return kotlinx.coroutines.runBlocking { call.await() }
        }
        assertFalse("a guest can't ask", notifyMe("100001"))
        login()
        assertTrue(notifyMe("100001"))
        assertTrue(AppHost.await { repository.productInterests.value.productInterestCodes?.contains("100001") == true })
        assertFalse("unknown product", notifyMe("999999"))
        assertEquals(listOf("100001"), repository.productInterests.value.productInterestCodes)
    }

    private val notifications get() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Delivers a push as the system does: the c2dm broadcast to firebase-messaging's receiver, which starts the app's service. */
    private fun push(vararg data: Pair<String, String>) {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("from", "1234567890").putExtra("google.message_id", "0:${System.nanoTime()}")
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        app.sendBroadcast(intent)
        AppHost.settle()
        AppHost.runStartedServices()
    }

    /** J28: a push delivered as the system does shows a notification, and its tap opens the push's link in the app. */
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun aPushShowsANotificationThatOpensItsLink() = AppHost.withBackend {
        AppHost.skipWelcome()
        val tabs = AppHost.launch()
        // a message id that isn't a number fails the receipt, and nothing is shown
        push("_mId" to "x1", "_dId" to "d1", "Title" to "Fout")
        assertTrue(notifications.allNotifications.isEmpty())
        push("_mId" to "12", "_dId" to "d1", "Title" to "Weekactie", "_msg" to "Nu 25% korting", "deeplink" to "https://127.0.0.1:18080/p/100004")
        assertTrue(AppHost.await { notifications.allNotifications.isNotEmpty() })
        val shown = notifications.allNotifications.single()
        assertEquals("Weekactie", shown.extras.getCharSequence("android.title").toString())
        assertEquals("Nu 25% korting", shown.extras.getCharSequence("android.text").toString())
        shown.contentIntent.send()
        val opened = AppHost.follow(tabs, until = { it is MainTabActivity && it !== tabs })
        assertTrue(AppHost.await { "24.99" in AppHost.texts(opened) })
    }

    /** J28: the reminder of a countdown block is scheduled from its button and shows when the countdown ends. */
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun aCountdownsReminderShowsWhenItEnds() = AppHost.withBackend {
        AppHost.skipWelcome()
        // the user allowed notifications when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val activity = AppHost.launch()
        AppHost.tap(activity, "Folders")
        assertTrue(AppHost.await { "Herinner mij" in AppHost.texts(activity) })
        AppHost.tap(activity, "Herinner mij")
        assertTrue(AppHost.await { "Remove reminder" in AppHost.texts(activity) })
        // the countdown to the next folder ends 40 s after the page was served
        assertTrue(AppHost.await(60_000) { notifications.allNotifications.isNotEmpty() })
        val shown = notifications.allNotifications.single()
        assertEquals("Nieuwe folder", shown.extras.getCharSequence("android.title").toString())
        assertEquals("De nieuwe weekfolder staat klaar", shown.extras.getCharSequence("android.text").toString())
    }

    /** J29: with consent on, its banner comes before the tabs, and the account's Cookie settings bring it back. */
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Config(qualifiers = "h2000dp") // the account menu is a lazy list: a tall screen composes the "Privacy settings" row
    @Test
    fun theConsentBannerComesFirstAndCookieSettingsReopenIt() = AppHost.withBackend { server ->
        server.setConfig("OneTrustEnabled", true)
        server.setConfig("OneTrustSDKIds", mapOf("firebase" to "ot-fb", "firebase-perf" to "ot-perf", "adjust" to "ot-adj"))
        AppHost.skipWelcome()
        val splash = AppHost.launch(until = { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        assertFalse("the tabs came first", splash is MainTabActivity)
        val banner = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue("This app uses SDKs that need your consent." in AppHost.texts(banner.window!!.decorView))
        assertFalse(FirebasePerformance.getInstance().isPerformanceCollectionEnabled)
        AppHost.tapView(banner.window!!.decorView, "Reject all")
        val tabs = AppHost.follow(splash) as MainTabActivity
        assertFalse(FirebasePerformance.getInstance().isPerformanceCollectionEnabled)
        tabs.openAccount() // no way to the account from the screens yet (issue 22)
        assertTrue(AppHost.await { "Privacy settings" in AppHost.texts(tabs) })
        AppHost.tap(tabs, "Privacy settings")
        assertTrue(AppHost.await { "Cookie settings" in AppHost.texts(tabs) })
        AppHost.tap(tabs, "Cookie settings")
        val again = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(again !== banner && again.isShowing)
        AppHost.tapView(again.window!!.decorView, "Accept all")
        assertTrue(FirebasePerformance.getInstance().isPerformanceCollectionEnabled)
    }

    // the app starts (and fetches its remote config) when first used, after the stand-in is up with the test's config
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun theEngagementTokenCarriesTheCustomerAndTheirConsent() = AppHost.withBackend { server ->
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        server.setConfig("EngagementModulus", (keys.public as RSAPublicKey).modulus.toString(16))
        AppHost.skipWelcome()
        AppHost.launch()
        login()
        fun token(viewModel: EngagementViewModel): com.google.gson.JsonObject? {
            val t = viewModel.uiState.value.authToken ?: return null
            val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
            return JsonParser.parseString(String(cipher.doFinal(Base64.decode(t, Base64.NO_WRAP)))).asJsonObject
        }
        val viewModel = AppHost.koin<EngagementViewModel>()
        assertTrue(AppHost.await { token(viewModel)?.get("customer_identifier")?.asString?.isNotEmpty() == true })
        assertEquals(KVApp.user!!.customerId, token(viewModel)!!["customer_identifier"].asString)
        assertFalse(token(viewModel)!!["customer_consent"].asBoolean)
        // taking part gives the recommendations consent; a new token carries it
        viewModel.updateRecommendations()
        AppHost.settle(40)
        val next = AppHost.koin<EngagementViewModel>()
        assertTrue(AppHost.await { token(next)?.get("customer_consent")?.asBoolean == true })
    }

    @Test
    fun withoutAKeyThereIsNoEngagementToken() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val viewModel = AppHost.koin<EngagementViewModel>()
        assertTrue(AppHost.await { !viewModel.uiState.value.isLoading })
        AppHost.settle()
        assertNull(viewModel.uiState.value.authToken)
    }

    private fun webViews(v: View): List<WebView> =
        if (v is WebView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) } else emptyList()

    @Test
    fun aWebPageOpensInTheAppsWebView() = AppHost.withBackend { server ->
        AppHost.skipWelcome()
        val activity = AppHost.launch() as MainTabActivity
        val url = "http://127.0.0.1:${server.port()}/cms/pages/home.json"
        activity.openWebView(url, "Info")
        assertTrue(AppHost.await { webViews(activity.window.decorView).any { shadowOf(it).lastLoadedUrl == url } })
        assertTrue("Info" in AppHost.texts(activity))
    }

    @Test
    fun aPdfThatCantBeLoadedShowsAnErrorAndCloses() = AppHost.withBackend { server ->
        AppHost.skipWelcome()
        val activity = AppHost.launch() as MainTabActivity
        activity.openPdf(Uri.parse("http://127.0.0.1:${server.port()}/documents/missing.pdf"), null)
        assertTrue(AppHost.await { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("Error HTTP 404", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLinkToAnotherHostIsNotOpened() = AppHost.withBackend {
        AppHost.skipWelcome()
        val activity = AppHost.launch(link = "https://elders.example.com/p/100001")
        assertTrue("reached ${activity.javaClass.name}", activity is MainTabActivity)
        assertTrue(webViews(activity.window.decorView).isEmpty())
    }

    /** A link on the BaseUrl host (https: DeepLinkRouter sends http links to the browser) opens its screen in the app. */
    @Test
    fun aProductLinkAtStartShowsTheProduct() = AppHost.withBackend {
        AppHost.skipWelcome()
        val activity = AppHost.launch(link = "https://127.0.0.1:18080/p/100004")
        assertTrue(AppHost.await { "24.99" in AppHost.texts(activity) })
    }
}
