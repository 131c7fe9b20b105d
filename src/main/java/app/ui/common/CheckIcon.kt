/*
 * Draws a square box of the given size with rounded corners, filled and bordered in the given
 * colors, with a check drawable centered inside and tinted with outlineColor. It becomes clickable
 * only when onClick is supplied.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.compose.support.withClick
import ui.theme.ColorPalette

@Composable
fun CheckIcon(
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    outlineColor: Color = ColorPalette.accent,
    backgroundColor: Color = ColorPalette.primary,
    borderColor: Color = Color.Transparent,
    onClick: (() -> Unit)? = null
){
    // The 360.dp corner radius is larger than half of the default 24.dp size, so the background,
    // border and clip all render as a circle. The clip comes before the optional click modifier.
    // When onClick is null, the modifier chain is left with no click handling.
    Box(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(360.dp))
            .border(1.dp, borderColor, RoundedCornerShape(360.dp))
            .size(size)
            .clip(RoundedCornerShape(360.dp))
            .let { base -> onClick?.let { base.withClick(it) } ?: base }
    ) {
        // The check glyph keeps its own intrinsic size inside the box. It does not scale with the
        // size parameter.
        Icon(
            painter = painterResource(R.drawable.ic_done),
            tint = outlineColor,
            contentDescription = "check icon",
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
