package app.compose.capture

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import S0.b0_2
import resources.Drawables
import b2.h_2
import t0.e_2
import o1.B0_2
import F0.g_2
import androidx.compose.foundation.layout.J_2

@Composable
fun ClickableButton(enabled: Boolean = true, checked: Boolean = false, onClick: () -> Unit) {
    // Only the icon swaps with checked; click handling stays the same either way.
    val iconId = if (checked) Drawables.checkedIcon else Drawables.uncheckedIcon
    // One colour feeds both the 1-wide border and the icon tint, so a disabled button turns fully
    // light grey.
    val iconColor =  if (enabled) b0_2.a.a(b0_2.b).G() else B0_2.d(0xffDDDDDD)
    // The border is applied before the fixed 36 size.
    IconButton(
        onClick = onClick,
        enabled  = enabled,
        modifier = J_2
            .r(
                e_2.f(
                    Modifier,
                    h_2.m(1),
                    iconColor,
                    g_2.f()
                ),
                h_2.m(36)
            )

    ) {
        Icon(
            painter = painterResource(id = iconId),
            contentDescription = "",
            tint = iconColor
        )
    }
}
