/*
 * Renders a toggle as an icon button with a fixed icon. While checked, an overlay grows from the
 * centre and fades in. Each click passes the inverted checked value to onCheckedChange. The switch
 * keeps no state of its own, so the overlay only changes once the caller passes the new value back
 * in.
 */
package app.compose.capture

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import resources.Drawables
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Alignment
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.layout.size

@Composable
fun ToggleSwitch(modifier: Modifier = Modifier, checked: Boolean = false, onCheckedChange: (Boolean) -> Unit) {
    IconButton(
        onClick = { onCheckedChange(!checked) },
        modifier = modifier
    ) {
        Icon(
            painter = painterResource(id = Drawables.toggleIcon),
            contentDescription = "",
            modifier = Modifier.size(32.dp),
            tint = Color.Unspecified
        )
        // Exit mirrors enter: the overlay shrinks toward the centre while fading out.
        val exit = shrinkOut(shrinkTowards = Alignment.Center) + fadeOut()
        val enter = expandIn(expandFrom = Alignment.Center) + fadeIn()
        // Overlay that animates in while checked
        AnimatedVisibility(
            checked,
            Modifier,
            enter,
            exit,
            content = ToggleSwitchLambdas.checkedContent
        )
    }
}
