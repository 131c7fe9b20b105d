/*
 * Provides a composable lambda, taking no parameters, that fills all available space with the
 * offline-mode content.
 */
package account.consent

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.offline.OfflineModeComposable

object AddPointsComposables {
    val addPointsLambda: @Composable () -> Unit = {
        OfflineModeComposable(
            modifier = Modifier
                .fillMaxSize()
        )
    }
}
