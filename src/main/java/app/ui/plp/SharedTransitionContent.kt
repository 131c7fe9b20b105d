/*
 * Animates between the two header layouts of AnimatedContentBody whenever the value that
 * isLoadingFlag derives from isEmptyState changes. AnimatedContent passes each target value into
 * the lambda as isEmpty and serves as the AnimatedContentScope there. The shared "title" element
 * needs that scope to match the outgoing and incoming titles. The caller supplies the
 * SharedTransitionScope that both title variants use.
 */
package app.ui.plp

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.ui.plp.ProductListViewModel.ProductListHeaderUiState

internal class SharedTransitionContent(
    private val isEmptyState: MutableState<Boolean>,
    private val content: @Composable ((@Composable () -> Unit)?) -> Unit,
    private val headerState: ProductListHeaderUiState,
) {
    @OptIn(ExperimentalSharedTransitionApi::class)
    @Composable
    fun Content(sharedTransitionScope: SharedTransitionScope) {
        // The label only names this transition in animation tooling; it does not affect behavior.
        AnimatedContent(
            targetState = isLoadingFlag(isEmptyState),
            label = "pageScrolledTransition",
        ) { isEmpty ->
            AnimatedContentBody(
                sharedTransitionScope = sharedTransitionScope,
                headerState = headerState,
                animatedContentScope = this,
                content = content
            ).Content(isEmpty)
        }
    }
}
