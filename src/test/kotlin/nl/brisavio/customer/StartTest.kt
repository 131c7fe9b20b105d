/*
 * Robolectric end-to-end tests of the app start, each run inside AppHost.withBackend against a
 * BackendServer whose maintenance, waiting-room and config switches are set before or during the
 * run. Each test drives the app only through AppHost: it launches, waits on visible texts, taps,
 * and follows to the next activity. A test then checks which activity it has reached.
 */
package nl.brisavio.customer

import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.app.ui.maintenance.MaintenanceActivity
import nl.brisavio.customer.app.ui.splash.SplashActivity
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start (the app comes up after its backend stand-in, as on a device with its backend), maintenance, the waiting
 * room (J1) and offline (J3).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartTest {
    @Test
    fun aFirstStartShowsTheWelcomeOverTheTabs() = AppHost.withBackend {
        // The default launch runs until MainTabActivity shows or twenty seconds pass, so the
        // assertion below names whichever activity was reached.
        val activity = AppHost.launch()
        assertTrue("reached ${activity.javaClass.name}", activity is MainTabActivity)
        assertTrue(AppHost.await { "Create account" in AppHost.texts(activity) && "Log in" in AppHost.texts(activity) })
    }

    @Test
    fun maintenanceShowsItsPageAndRefreshStartsAgainOnceTheBackendIsBack() = AppHost.withBackend { server ->
        server.setMaintenance(true)
        // With the welcome marked as seen, the start goes straight on to the backend's maintenance
        // answer.
        AppHost.skipWelcome()
        val page = AppHost.launch(until = { it is MaintenanceActivity })
        assertTrue("reached ${page.javaClass.name}", page is MaintenanceActivity)
        assertTrue(AppHost.await { "Refresh" in AppHost.texts(page) })
        // still in maintenance: refreshing comes back to the page
        AppHost.tap(page, "Refresh")
        // The identity check asks for a new MaintenanceActivity, so the old page staying on screen
        // does not count as a refresh.
        val again = AppHost.follow(page, until = { it is MaintenanceActivity && it !== page })
        assertTrue("reached ${again.javaClass.name}", again is MaintenanceActivity && again !== page)
        server.setMaintenance(false)
        // Only after maintenance has been switched off does the same Refresh lead on to the tabs.
        AppHost.tap(again, "Refresh")
        assertTrue(AppHost.follow(again) is MainTabActivity)
    }

    /** J1: while the waiting room holds visitors, a guest waits in the queue and goes on once it opens. */
    @Test
    fun aHeldVisitorWaitsInTheQueueUntilTheRoomOpens() = AppHost.withBackend { server ->
        server.setConfig("QueueItEnabled", true)
        server.setWaitingRoom(true)
        AppHost.skipWelcome()
        // Launch is cut to five seconds because the run stays on SplashActivity behind the queue
        // dialog and never meets the default MainTabActivity condition.
        val splash = AppHost.launch(millis = 5_000)
        assertTrue("reached ${splash.javaClass.name}", splash is SplashActivity)
        // The queue shows in a dialog window, so its texts are read from AppHost.dialog rather
        // than from the activity.
        assertTrue(AppHost.await { "Waiting room" in AppHost.texts(AppHost.dialog()) })
        server.setWaitingRoom(false)
        // Once the room opens, the same splash goes on to the tabs without any tap.
        assertTrue(AppHost.follow(splash) is MainTabActivity)
    }

    /** J1: a member starting the app while the room holds visitors meets the wall with their card, and passes it. */
    @Test
    fun aMemberPassesTheQueueWall() = AppHost.withBackend { server ->
        server.setConfig("QueueItEnabled", true)
        // The member signs in while the room is still open; the launch below then starts the app
        // again with that member's session.
        AppHost.launchSignedIn()
        server.setWaitingRoom(true)
        val splash = AppHost.launch(millis = 5_000)
        assertTrue("reached ${splash.javaClass.name}", splash is SplashActivity)
        assertTrue(AppHost.await { "You are at the front of the queue" in AppHost.texts(AppHost.dialog()) })
        server.setWaitingRoom(false)
        // Unlike the guest, the member leaves the wall by tapping Exit in the dialog.
        AppHost.tap(AppHost.dialog(), "Exit")
        assertTrue(AppHost.follow(splash) is MainTabActivity)
    }

    /** J3: with the network down, a member's card still shows on "My card", saved on the device. */
    @Test
    @Config(qualifiers = "h2000dp") // the account menu is a lazy list: a tall screen composes the "My card" row
    fun withTheNetworkDownAMemberStillSeesTheirCard() = AppHost.withBackend {
        val activity = AppHost.launchSignedIn()
        AppHost.tap(activity, "Club")
        AppHost.tap(activity, "Account")
        assertTrue(AppHost.await { "My card" in AppHost.texts(activity) })
        // The network goes down only after the "My card" row is on screen, so the card shown
        // afterwards must come from data saved on the device.
        AppHost.networkDown()
        AppHost.tap(activity, "My card")
        assertTrue(AppHost.await { "Saved on this device" in AppHost.texts(activity) })
        // The card number and the offline notice are checked together once the saved-data text has
        // appeared.
        assertTrue("2612000000017" in AppHost.texts(activity) && "You are offline" in AppHost.texts(activity))
    }
}
