/*
 * Holds one prebuilt composable lambda that runs with a RowScope receiver and draws the splash
 * string resource as one centered line of text across the full width of its row.
 */
package app.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

object ComposableSingletons2 {
    /**
     * lambda-1
     */
    internal val composableLambda:  @Composable RowScope.() -> Unit = @androidx.compose.runtime.Composable {
        // The text fills the row width, so TextAlign.Center centers it across the whole row rather
        // than within its own measured width; the style sets 21sp type on a 24sp line height.
        Text(
            text = stringResource(id = R.string.splash_text),
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                color = ColorPalette.primaryText,
                fontSize = 21.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.defaultIcons,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )
    }
}
