/*
 * Supplies the flexible top bar's default colors from the current Material theme: surface when
 * nothing is scrolled under it, and surfaceContainer once content scrolls beneath.
 */
package app.ui.common

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object FlexibleTopBarDefaults {
    @Composable
    fun topAppBarColors(
        containerColor: Color = MaterialTheme.colorScheme.surface,
        scrolledContainerColor: Color = MaterialTheme.colorScheme.surfaceContainer
    ): FlexibleTopBarColors {
        return FlexibleTopBarColors(
            containerColor = containerColor,
            scrolledContainerColor = scrolledContainerColor,
        )
    }
}
