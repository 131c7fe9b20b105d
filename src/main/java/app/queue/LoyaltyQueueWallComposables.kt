/*
 * Singleton holder for the composable lambda that draws the queue wall's top bar, so the screen
 * can refer to content instead of declaring the bar itself.
 */
package app.queue

import androidx.compose.foundation.Image
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ui.theme.ColorPalette

/**
 * Fixed parts of the queue wall, kept as single instances across recompositions.
 */
internal object LoyaltyQueueWallComposables {
    /**
     * The top bar: the logo on the surface colour.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val content: @Composable () -> Unit = @Composable {
        // Only the title slot is filled, so the bar shows the logo on ColorPalette.surface with no
        // navigation or action icons.
        TopAppBar(
            colors = TopAppBarDefaults.topAppBarColors(containerColor = ColorPalette.surface),
            title = { Image(painter = painterResource(R.drawable.logo), contentDescription = "logo") },
        )
    }
}
