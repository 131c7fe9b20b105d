/*
 * Centres a primary-coloured circular progress indicator in a Box that takes the caller's
 * modifier.
 */
package app.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.theme.ColorPalette

/**
 * Spinner centred in the space the modifier gives it; the modifier also carries any scrim
 * background or click blocker the caller puts behind it.
 */
@Composable
fun KVLoading(
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    strokeWidth: Dp = 4.dp,
    sizeDp: Dp? = null,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // sizeDp overrides size: with sizeDp null the spinner is 40 dp, and with sizeDp 24 dp it
        // is 24 dp.
        CircularProgressIndicator(
            modifier = Modifier.size(sizeDp ?: size),
            color = ColorPalette.primary,
            strokeWidth = strokeWidth,
        )
    }
}
