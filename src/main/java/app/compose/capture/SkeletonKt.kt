/*
 * Draws a pill-shaped placeholder: a primary-colored square cap with a rounded start edge, and a
 * secondary-colored bar laid over it from 26.dp onward. The outer Box takes its intrinsic minimum
 * size, so the caller's modifier decides the final size.
 */
package app.compose.capture

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun skeleton(
    modifier: Modifier = Modifier,
) {
    // Children stack in the Box, so the bar, drawn second, covers the cap past 26.dp. For a 40.dp
    // height the cap is 40.dp wide and its square right 14.dp is hidden, leaving only the rounded
    // start visible.
    Box(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .width(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart,
        content = {
            // Rounded left cap
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .background(
                        color = MaterialTheme.colorScheme.primary,
                        shape = RoundedCornerShape(topStart = 100.dp, bottomStart = 100.dp),
                    ),
            )
            Box(
                modifier = Modifier
                    .padding(start = 26.dp)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(
                        color = MaterialTheme.colorScheme.secondary,
                    ),
            )
        },
    )
}
