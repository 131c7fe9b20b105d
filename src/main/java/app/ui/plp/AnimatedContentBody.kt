/*
 * Renders one of two header layouts for the product list, chosen by the isEmpty flag passed to
 * Content. When isEmpty is false, the caller's content lambda gets no title slot and a 24sp bold
 * title is drawn below it. When isEmpty is true, the same lambda gets a slot that draws
 * AnimatedTitleText's compact 16sp title. Both titles carry the shared key "title" in the given
 * AnimatedContentScope, so during the transition the title moves between the two positions instead
 * of being replaced.
 */
package app.ui.plp

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import ui.theme.ColorPalette
import ui.theme.IconSets
import app.ui.plp.ProductListViewModel.ProductListHeaderUiState

internal class AnimatedContentBody(
    private val sharedTransitionScope: SharedTransitionScope,
    private val headerState: ProductListHeaderUiState,
    private val animatedContentScope: AnimatedContentScope,
    private val content: @Composable ((@Composable () -> Unit)?) -> Unit,
) {
    @OptIn(ExperimentalSharedTransitionApi::class)
    @Composable
    fun Content(isEmpty: Boolean) {
        // Either a large title below the toolbar or a compact title inside it, sharing the "title" element
        if (!isEmpty) {
            Column {
                // Null is passed as the slot here, so content gets no title to place; the title is
                // drawn by the Text below instead.
                content(null)
                // sharedElement and rememberSharedContentState are extensions on
                // SharedTransitionScope, so the modifier can only be built inside this with block.
                with(sharedTransitionScope) {
                    Text(
                        text = headerState.title ?: "",
                        modifier = Modifier.padding(horizontal = 16.dp).padding(top = 16.dp, bottom = 8.dp)
                            .sharedElement(
                                rememberSharedContentState("title"),
                                animatedContentScope
                            ),
                        style = TextStyle(
                            color = ColorPalette.textColor,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = IconSets.defaultIcons,
                            lineHeight = 30.sp
                        )
                    )
                }
            }
        } else {
            // The trailing lambda becomes the slot argument, so content decides where the compact
            // title sits.
            content {
                AnimatedTitleText(
                    headerState = headerState,
                    sharedTransitionScope = sharedTransitionScope,
                    animatedContentScope = animatedContentScope
                ).Content()
            }
        }
    }
}
