package nl.brisavio.customer

import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.app.ui.maintenance.MaintenanceActivity
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashLeadsToTheMainTabsWithAGuestToken() = AppHost.withBackend {
        val activity = AppHost.launch()
        assertTrue("reached ${activity.javaClass.name}", activity is MainTabActivity)
    }

    @Test
    fun aBackendInMaintenanceLeadsToTheMaintenanceScreen() = AppHost.withBackend { server ->
        server.setMaintenance(true)
        val activity = AppHost.launch(until = { it is MaintenanceActivity })
        assertTrue("reached ${activity.javaClass.name}", activity is MaintenanceActivity)
    }
}
