/*
 * Holds a toggle switch's checked icon as a composable lambda run in AnimatedVisibilityScope, so
 * the caller's animation controls when it appears. The 32dp drawable is tinted Color.Unspecified,
 * keeping its own colours, and has an empty content description.
 */
package app.compose.capture

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import nl.brisavio.customer.app.R

object ToggleSwitchLambdas {
    /** The switch's on-state, drawn over the off icon at the same size while checked. */
    val checkedContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_toggle_on),
            contentDescription = "",
            modifier = Modifier.size(32.dp),
            tint = Color.Unspecified,
        )
    }
}
