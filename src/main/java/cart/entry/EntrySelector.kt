/*
 * Draws a selection marker: a green outline icon is always shown, and a checked icon is layered
 * over it. The checked icon is animated out when the marker is unchecked. The caller holds the
 * checked state and updates it from onCheckedChange.
 */
package cart.entry

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.ids2.R

@Composable
fun EntrySelectorComposable(
    modifier: Modifier = Modifier,
    checked : Boolean = false,
    enabled : Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    // While disabled, clicks are ignored here rather than in IconButton. When enabled, the
    // callback gets the inverted value, so checked=false sends true.
    IconButton(
        onClick = { if (enabled) onCheckedChange(!checked) },
        // no indication while disabled
        modifier = if (!enabled) modifier.indication(interactionSource, null) else modifier
    ) {
        Icon(
            painter = painterResource(R.drawable.ellipse_entry_selector),
            contentDescription = "Unchecked",
            tint = Color.Green)
        // Showing the checked icon uses the default enter transition. Hiding it shrinks toward the
        // top-start corner while fading.
        AnimatedVisibility(
            visible = checked,
            modifier = Modifier,
            exit = shrinkOut(shrinkTowards = Alignment.TopStart) + fadeOut()
        ) {
            Icon(
                painter = painterResource(R.drawable.ypromotion_selector),
                contentDescription = "Checked"
            )
        }
    }
}
