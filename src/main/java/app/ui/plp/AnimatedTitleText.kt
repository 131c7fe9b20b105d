/*
 * Draws the compact, centered, bold 16sp title from the header state, with a null title shown as
 * an empty string. AnimatedContentBody places it in the slot it passes to content when isEmpty is
 * true. The Text is a shared element under the key "title" in the supplied AnimatedContentScope,
 * matching the 24sp title so the two animate into each other.
 */
package app.ui.plp

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import ui.theme.ColorPalette
import ui.theme.IconSets
import app.ui.plp.ProductListViewModel.ProductListHeaderUiState

internal class AnimatedTitleText(
    private val headerState: ProductListHeaderUiState,
    private val sharedTransitionScope: SharedTransitionScope,
    private val animatedContentScope: AnimatedContentScope,
) {
    @OptIn(ExperimentalSharedTransitionApi::class)
    @Composable
    fun Content() {
        // The key must stay identical to the one in AnimatedContentBody, or the two titles will
        // not be matched as one element.
        with(sharedTransitionScope) {
            Text(
                text = headerState.title ?: "",
                modifier = Modifier.sharedElement(
                    rememberSharedContentState("title"),
                    animatedContentScope
                ),
                style = TextStyle(
                    color = ColorPalette.textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.defaultIcons,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )
        }
    }
}
