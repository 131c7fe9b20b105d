package account.consent

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.offline.offlineMode

/**
 * Holds the add-points content, which only shows the offline view.
 */
object AddPointsComposables {
    /**
     * Passing null for onGoToWebsite leaves offlineMode without a website action.
     */
    val addPointsLambda: @Composable () -> Unit = {
        offlineMode(
            modifier = Modifier
                .fillMaxSize(),
            onGoToWebsite = null
        )
    }
}
