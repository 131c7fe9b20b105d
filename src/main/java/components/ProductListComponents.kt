/*
 * Shared Compose pieces for product lists. There is a top bar with a back button, an animation
 * slot that shows the loading indicator, and two Modifier extensions that draw a single border
 * line behind the content.
 */
package components

import androidx.annotation.RawRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.common.KVLoading
import nl.brisavio.customer.R
import ui.theme.ColorPalette

/** A top bar with a back button before [title]; [showShadow] lifts it above scrolled content. */
@Composable
fun KVTopBar(
    centerTitle: Boolean,
    title: @Composable () -> Unit,
    showShadow: Boolean,
    onBack: () -> Unit,
) {
    // The shadow elevation is 4 dp with showShadow and none otherwise; the surface colour stays
    // the background either way.
    Surface(color = ColorPalette.background, shadowElevation = if (showShadow) 4.dp else 0.dp) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Image(painter = painterResource(R.drawable.ic_arrow_back), contentDescription = null)
            }
            // weight(1f) gives the title all the width after the back button. centerTitle centres
            // the title in that space, which puts it right of the screen's middle by half the
            // button's width.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = if (centerTitle) Alignment.Center else Alignment.CenterStart,
            ) { title() }
        }
    }
}

/**
 * The animation of the raw resource [animationRes]. The build has no animation player library
 * (its JSON animations need Lottie), so the app's loading indicator takes its place.
 */
@Composable
fun RawAnimation(modifier: Modifier = Modifier, @RawRes animationRes: Int) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) { KVLoading() }
}

/** A [width] line of [color] along the bottom edge. */
fun Modifier.borderBottom(width: Dp, color: Color): Modifier = drawBehind {
    // drawBehind paints before the content, so the content can cover the line. The line is centred
    // half its width above the bottom edge, so its full stroke stays inside the bounds; for
    // example, height 100 px and width 2 px give y = 99.
    val y = size.height - width.toPx() / 2
    drawLine(color, Offset(0f, y), Offset(size.width, y), width.toPx())
}

/** A [width] line of [color] along the end (right) edge. */
fun Modifier.borderEnd(width: Dp, color: Color): Modifier = drawBehind {
    // The same inset is applied on the x axis: a box 200 px wide with a 4 px line draws at x =
    // 198, from top to bottom.
    val x = size.width - width.toPx() / 2
    drawLine(color, Offset(x, 0f), Offset(x, size.height), width.toPx())
}
