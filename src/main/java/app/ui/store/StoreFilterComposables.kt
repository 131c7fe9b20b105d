/*
 * Supplies a down-arrow icon, padded 2dp at top and tinted from the theme palette, as animated
 * visibility content.
 */
package app.ui.store

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.animation.AnimatedVisibilityScope
import ui.theme.ColorPalette

object StoreFilterComposables {
    /**
     * The AnimatedVisibilityScope receiver means it can only run inside animated visibility
     * content.
     */
    val filterAnimatedContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            painterResource(R.drawable.ic_arrow_down),
            modifier = Modifier.padding(top = 2.dp),
            tint = ColorPalette.filterArrowColor(),
            contentDescription = null
        )
    }
}
