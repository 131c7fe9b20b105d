package nl.brisavio.customer

import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.app.ui.maintenance.MaintenanceActivity
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The start (the app comes up after its backend stand-in, as on a device), maintenance (J1), waiting room and offline (J3). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartTest {
    @Test
    fun aFirstStartShowsTheWelcomeOverTheTabs() = AppHost.withBackend {
        val activity = AppHost.launch()
        assertTrue("reached ${activity.javaClass.name}", activity is MainTabActivity)
        assertTrue(AppHost.await { "Create account" in AppHost.texts(activity) && "Log in" in AppHost.texts(activity) })
    }

    @Test
    fun maintenanceShowsItsPageAndRefreshStartsAgainOnceTheBackendIsBack() = AppHost.withBackend { server ->
        server.setMaintenance(true)
        AppHost.skipWelcome()
        val page = AppHost.launch(until = { it is MaintenanceActivity })
        assertTrue("reached ${page.javaClass.name}", page is MaintenanceActivity)
        assertTrue(AppHost.await { "Refresh" in AppHost.texts(page) })
        // still in maintenance: refreshing comes back to the page
        AppHost.tap(page, "Refresh")
        val again = AppHost.follow(page, until = { it is MaintenanceActivity && it !== page })
        assertTrue("reached ${again.javaClass.name}", again is MaintenanceActivity && again !== page)
        server.setMaintenance(false)
        AppHost.tap(again, "Refresh")
        assertTrue(AppHost.follow(again) is MainTabActivity)
    }
}
