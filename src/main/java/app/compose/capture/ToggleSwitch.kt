package app.compose.capture

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import resources.Drawables
import b2.h_2
import o1.z0_2
import h1.c_2
import androidx.compose.animation.g_2
import androidx.compose.foundation.layout.J_2

/**
 * Clicking always reports the inverse of the current checked value; the caller must store it and
 * pass it back in, or the switch never changes.
 */
@Composable
fun ToggleSwitch(modifier: Modifier = Modifier, checked: Boolean = false, onCheckedChange: (Boolean) -> Unit) {
    IconButton(
        onClick = { onCheckedChange(!checked) },
        modifier = modifier
    ) {
        // Base icon is always drawn at a fixed 32 size; the animated overlay is layered on top
        // only while checked.
        Icon(
            painter = painterResource(id = Drawables.toggleIcon),
            contentDescription = "",
            modifier = J_2.r(Modifier, h_2.m(32)),
            tint = z0_2.b.f()
        )
        // Exit shrinks toward, and enter expands from, the same alignment, so the overlay
        // collapses and grows at one spot.
        val exit = g_2.y(shrinkTowards = c_2.a.e()) + g_2.q()
        val enter = g_2.k(expandFrom = c_2.a.e()) + g_2.o()
        // Overlay that animates in while checked
        r0.d_2.f(
            checked,
            modifier,
            enter,
            exit,
            content = ToggleSwitchLambdas.checkedContent
        )
    }
}
