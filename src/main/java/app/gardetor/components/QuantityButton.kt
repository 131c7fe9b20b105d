/*
 * Stepper button of fixed size whose look follows enabled and whose sign follows isDecrease.
 */
package app.gardetor.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Round "-" (when [isDecrease]) or "+" button of the bundle item quantity stepper.
 */
@Composable
fun QuantityButton(enabled: Boolean, isDecrease: Boolean = false, onClick: () -> Unit) {
    // A 40dp circle with zero content padding, so the glyph has room inside the small button; the
    // border turns light grey when the button is disabled.
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        border = BorderStroke(1.dp, if (enabled) Color.Black else Color.LightGray),
        contentPadding = PaddingValues(0.dp),
    ) {
        // U+2212 is the typographic minus sign, not a hyphen.
        Text(text = if (isDecrease) "\u2212" else "+", fontSize = 18.sp)
    }
}
