/*
 * Shows a full-screen maintenance page in Compose. Its retry resets the app's API error flag and
 * restarts from the splash, and its links open in the browser through the injected DeepLinkRouter.
 */
package nl.brisavio.customer.app.ui.maintenance

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import app.ui.maintenance.MaintenanceBlackFridayScreen
import base.BaseActivity
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.splash.SplashActivity
import org.koin.android.ext.android.inject

/**
 * Shown while the backend answers 503 (KVApp.maintenanceState). Retry clears that state and starts
 * the app again from the splash, which tries the backend anew.
 */
class MaintenanceActivity : BaseActivity() {
    private val router: DeepLinkRouter by inject()

    override fun isBlocking(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // finish runs after the splash is started, which keeps this screen out of the back
            // stack, so pressing back from the splash does not return here.
            MaintenanceBlackFridayScreen(
                onRetry = {
                    KVApp.get().apiErrorState.value = false
                    startActivity(Intent(this, SplashActivity::class.java))
                    finish()
                },
                onOpenUrl = { url -> router.openInBrowser(this, url) },
            )
        }
    }
}
