package nl.brisavio.customer.jobs

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.KeyEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.gartetra.asw.consumer2.app.versioning.VersionChecker
import com.gartetra.asw.consumer2.app.versioning.VersionCheckerActivity
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.google.firebase.perf.FirebasePerformance
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.host.AppHost
import kotlinx.coroutines.runBlocking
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
import storage.LocalStorage

/** Version check (J2), notifications (J28), consent (J29), engagement without its key (J30), start links and PDFs (J31). */
@RunWith(RobolectricTestRunner::class)
class PlatformJobsTest {
    /** J2: a forced update's alert has no way past it; back closes the app. */
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun aForcedUpdateBlocksTheApp() = AppHost.withBackend { server ->
        server.requireVersion(950, true)
        AppHost.skipWelcome()
        val alert = AppHost.launch(until = { it is VersionCheckerActivity })
        assertTrue("reached ${alert.javaClass.name}", alert is VersionCheckerActivity)
        assertTrue("Update required" in AppHost.texts(AppHost.dialog()))
        assertFalse("Later" in AppHost.texts(AppHost.dialog()))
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
        assertTrue("Update available" in AppHost.texts(AppHost.dialog()))
        var continued = 0
        val counter = object : BroadcastReceiver() { override fun onReceive(context: Context?, intent: Intent?) { continued++ } }
        LocalBroadcastManager.getInstance(alert).registerReceiver(counter, IntentFilter(VersionChecker.ACTION_CONTINUE_BROADCAST))
        AppHost.tapView(AppHost.dialog(), "Later")
        val tabs = AppHost.follow(alert)
        assertTrue("reached ${tabs.javaClass.name}", tabs is MainTabActivity)
        assertTrue(AppHost.await { "Home" in AppHost.texts(tabs) })
        // the app goes on once
        assertEquals(1, continued)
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
        assertTrue(AppHost.await { AppHost.texts(opened).containsAll(listOf("Oral-B Pro 3 Elektrische Tandenborstel", "24.99")) })
    }

    /** J28: the reminder of a countdown block is scheduled from its button and shows when the countdown ends. */
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun aCountdownsReminderShowsWhenItEnds() = AppHost.withBackend {
        remindMe()
        // the countdown to the next folder ends 40 s after the page was served
        assertTrue(AppHost.await(60_000) { notifications.allNotifications.isNotEmpty() })
        val shown = notifications.allNotifications.single()
        assertEquals("Nieuwe folder", shown.extras.getCharSequence("android.title").toString())
        assertEquals("De nieuwe weekfolder staat klaar", shown.extras.getCharSequence("android.text").toString())
    }

    /** J28: a countdown's reminder that the user removes again is not shown when the countdown ends. */
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun aRemovedCountdownReminderIsCancelled() = AppHost.withBackend {
        val activity = remindMe()
        fun waiting() = WorkManager.getInstance(activity).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
        assertTrue(waiting().isNotEmpty())
        AppHost.tap(activity, "Remove reminder")
        assertTrue(AppHost.await { "Herinner mij" in AppHost.texts(activity) })
        assertTrue(AppHost.await { waiting().isEmpty() })
    }

    /** J28: a reminder that can't show (notifications turned off since) leaves no receiver registered once its work is done. */
    @LazyApplication(LazyApplication.LazyLoad.ON)
    @Test
    fun aReminderThatCannotShowLeavesNoReceiver() = AppHost.withBackend {
        val activity = remindMe()
        val app = shadowOf(RuntimeEnvironment.getApplication()).apply { denyPermissions(android.Manifest.permission.POST_NOTIFICATIONS) }
        assertTrue(AppHost.await(60_000) { WorkManager.getInstance(activity).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.SUCCEEDED)).get().isNotEmpty() })
        assertTrue(notifications.allNotifications.isEmpty())
        assertTrue(app.registeredReceivers.none { it.intentFilter.hasAction("nl.brisavio.customer.app.notifications.deleted") })
        // the ended countdown's card (and its button) is gone, and the app's DataStore outlives the test: turn the reminder off again
        runBlocking { AppHost.koin<LocalStorage>().toggleNotificationsGroup("new-folder") }
    }

    /** Starts the app as a returning user who allowed notifications and taps the countdown block's reminder on Folders. */
    private fun remindMe(): Activity {
        AppHost.skipWelcome()
        // the user allowed notifications when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val activity = AppHost.launch()
        AppHost.tap(activity, "Folders")
        assertTrue(AppHost.await { "Herinner mij" in AppHost.texts(activity) })
        AppHost.tap(activity, "Herinner mij")
        assertTrue(AppHost.await { "Remove reminder" in AppHost.texts(activity) })
        return activity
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
        AppHost.tap(tabs, "Club")
        AppHost.tap(tabs, "Account")
        assertTrue(AppHost.await { "Privacy settings" in AppHost.texts(tabs) })
        AppHost.tap(tabs, "Privacy settings")
        assertTrue(AppHost.await { "Cookie settings" in AppHost.texts(tabs) })
        AppHost.tap(tabs, "Cookie settings")
        val again = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(again !== banner && again.isShowing)
        AppHost.tapView(again.window!!.decorView, "Accept all")
        assertTrue(FirebasePerformance.getInstance().isPerformanceCollectionEnabled)
    }

    /** J30: with no key in the served config the campaign page still opens, with an empty token. */
    @LazyApplication(LazyApplication.LazyLoad.ON) // the campaign's links are in the served config
    @Test
    fun withoutAKeyTheCampaignPageOpensWithAnEmptyToken() = AppHost.withBackend { server ->
        server.setConfig("EngagementModulus", null)
        AppHost.skipWelcome()
        val activity = AppHost.launch()
        assertTrue(AppHost.await { "Welkom bij Brisavio" in AppHost.texts(activity) })
        AppHost.tapView(activity, "Campagne")
        val page = { AppHost.webView(activity.window.decorView)?.let(::shadowOf) }
        assertTrue(AppHost.await { page()?.lastLoadedUrl?.contains("/campagne") == true })
        // with a key the token comes within a moment (ContentJobsTest); without one it stays empty
        AppHost.settle(60)
        assertEquals("", page()!!.lastAdditionalHttpHeaders?.get("auth-token"))
    }

    /** J31: a leaflet whose PDF can't be fetched (the site is down) shows an error, and the viewer closes. */
    @Test
    fun aPdfThatCantBeLoadedShowsAnErrorAndCloses() = AppHost.withBackend { server ->
        AppHost.skipWelcome()
        val activity = AppHost.launch()
        AppHost.tap(activity, "Folders")
        assertTrue(AppHost.await { "De folder van deze week" in AppHost.texts(activity) })
        server.stop()
        AppHost.tap(activity, "De folder van deze week")
        assertTrue(AppHost.await { ShadowToast.getTextOfLatestToast() != null })
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error "))
        assertTrue(AppHost.await { "De folder van deze week" in AppHost.texts(activity) })
    }

    @Test
    fun aLinkToAnotherHostIsNotOpened() = AppHost.withBackend {
        AppHost.skipWelcome()
        val activity = AppHost.launch(link = "https://elders.example.com/p/100001")
        assertTrue("reached ${activity.javaClass.name}", activity is MainTabActivity)
        assertNull(AppHost.webView(activity.window.decorView))
    }

    /** A link on the BaseUrl host (https: DeepLinkRouter sends http links to the browser) opens its screen in the app. */
    @Test
    fun aProductLinkAtStartShowsTheProduct() = AppHost.withBackend {
        AppHost.skipWelcome()
        val activity = AppHost.launch(link = "https://127.0.0.1:18080/p/100004")
        assertTrue(AppHost.await { "24.99" in AppHost.texts(activity) })
    }
}
