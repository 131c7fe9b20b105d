/*
 * Draws a checkbox as one image picked by the checked flag; it keeps no state of its own, so the
 * caller must flip checked when onClick fires for the picture to change.
 */
package app.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.compose.support.fromModifier

@Composable
fun KVCheckbox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    size: Dp = 32.dp,
    checkedPainter: Painter = painterResource(R.drawable.checked),
    uncheckedPainter: Painter = painterResource(R.drawable.unchecked),
    onClick: (() -> Unit) = {},
) {
    // The caller's modifier gets a fixed square size first and then fromModifier, which receives a
    // lambda that calls onClick.
    Image(
        painter = if (checked) checkedPainter else uncheckedPainter,
        contentDescription = null,
        modifier = modifier
            .size(size)
            .fromModifier { onClick() },
    )
}
