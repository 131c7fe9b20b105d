/*
 * Chooses which of two composables to show from the injected connectivity observer's state, which
 * is collected only while the lifecycle is active.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import nl.brisavio.customer.utils.ConnectivityObserver
import org.koin.compose.koinInject

@Composable
fun OfflineModeScreen(
    onlineContent: @Composable () -> Unit,
    offlineContent: @Composable () -> Unit,
) {
    val isPreview = LocalView.current.isInEditMode

    // In edit-mode previews the online content is shown directly, so no Koin lookup happens.
    if (isPreview) {
        onlineContent()
    } else {
        val connectivityObserver: ConnectivityObserver = koinInject()
        val connectionState by connectivityObserver.connectionState.collectAsStateWithLifecycle()

        // Any state string other than these two renders nothing.
        when (connectionState.connectionState) {
            "CONNECTED" -> {
                onlineContent()
            }

            "DISCONNECTED" -> {
                offlineContent()
            }

            else -> {}
        }
    }
}
