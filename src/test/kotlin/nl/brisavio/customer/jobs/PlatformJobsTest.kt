package nl.brisavio.customer.jobs

import account.LoginViewModel
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.repository.NotifyProductsRepository
import com.gartetra.asw.consumer2.app.versioning.VersionCheckerActivity
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.JsonParser
import consent.OneTrustManager
import consent.SdkId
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
import nl.brisavio.customer.service.BrisavioFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    private fun updateDialog() = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog

    @Test
    fun aForcedUpdateBlocksTheApp() = AppHost.withBackend { server ->
        server.requireVersion(950, true)
        AppHost.skipWelcome()
        val activity = AppHost.launch(until = { it is VersionCheckerActivity })
        assertTrue("reached ${activity.javaClass.name}", activity is VersionCheckerActivity)
        val dialog = updateDialog()
        assertFalse(shadowOf(dialog).isCancelable)
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility != View.VISIBLE)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertFalse(KVApp.get().versionChecker!!.visibleAlert)
    }

    @Test
    fun anOptionalUpdateCanBeSkipped() = AppHost.withBackend { server ->
        server.requireVersion(950, false)
        AppHost.skipWelcome()
        val activity = AppHost.launch(until = { it is VersionCheckerActivity })
        assertTrue("reached ${activity.javaClass.name}", activity is VersionCheckerActivity)
        assertTrue(KVApp.get().versionChecker!!.visibleAlert)
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppHost.settle()
        assertTrue(activity.isFinishing)
        assertFalse(KVApp.get().versionChecker!!.visibleAlert)
    }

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

    @Test
    fun aPushMessageShowsANotification() = AppHost.withBackend {
        AppHost.skipWelcome()
        AppHost.launch()
        val service = Robolectric.setupService(BrisavioFirebaseMessagingService::class.java)
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // a message id that isn't a number fails the receipt, and nothing is shown
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("_mId", "x1").addData("_dId", "d1")
            .addData("Title", "Fout").build())
        AppHost.settle()
        assertTrue(manager.allNotifications.isEmpty())
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("_mId", "12").addData("_dId", "d1")
            .addData("Title", "Weekactie").addData("_msg", "1+1 gratis").build())
        assertTrue(AppHost.await { manager.allNotifications.isNotEmpty() })
        val shown = manager.allNotifications.single()
        assertEquals("Weekactie", shown.extras.getCharSequence("android.title").toString())
        assertEquals("1+1 gratis", shown.extras.getCharSequence("android.text").toString())
    }

    // the app starts (and fetches its remote config) when first used, after the stand-in is up with the test's config
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun theConsentChoiceSwitchesTracking() = AppHost.withBackend { server ->
        server.setConfig("OneTrustEnabled", true)
        server.setConfig("OneTrustSDKIds", mapOf("firebase" to "ot-fb", "firebase-perf" to "ot-perf", "adjust" to "ot-adj"))
        AppHost.skipWelcome()
        val splash = AppHost.launch(until = { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val banner = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue("no consent banner", banner?.isShowing == true)
        val manager = KVApp.get().analyticsState.value as OneTrustManager
        // before a choice nothing is consented, except an SDK without a configured id
        assertFalse(manager.hasConsent(SdkId.Firebase))
        assertFalse(FirebasePerformance.getInstance().isPerformanceCollectionEnabled)
        assertTrue(manager.hasConsent(SdkId.Criteo))
        banner!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.settle()
        assertTrue(manager.hasConsent(SdkId.Firebase))
        assertTrue(FirebasePerformance.getInstance().isPerformanceCollectionEnabled)
        assertEquals(MainTabActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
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
