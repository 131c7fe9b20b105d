/*
 * Centers the zoom drawable within all the space it is given, as animated-visibility content.
 */
package app.compose.capture

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.compose.common.R

@Composable
internal fun IconContent(
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    // The Box fills its parent so that Alignment.Center places the icon in the middle of the whole
    // area rather than at its top-left corner.
    Box(Modifier.fillMaxSize()) {
        Icon(
            painter = painterResource(R.drawable.ic_zoom),
            contentDescription = "",
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
