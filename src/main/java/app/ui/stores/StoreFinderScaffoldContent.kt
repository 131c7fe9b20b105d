/*
 * Draws a large toolbar with zero elevation whose back button calls the supplied onBack.
 */
package app.ui.stores

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.ui.common.KVToolbarLarge

internal class StoreFinderScaffoldContent(
    private val onBack: () -> Unit
) {
        @Composable
        fun renderScaffoldContent() {
            KVToolbarLarge(
                elevation = 0.dp,
                onBackClick = onBack,
            )
        }
    }
