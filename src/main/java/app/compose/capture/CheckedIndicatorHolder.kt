package app.compose.capture

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/**
 * Composable for checked indicator (green checkmark).
 * Uses ComposableSingletons pattern for stable lambda.
 */
object CheckedIndicatorHolder {
    /**
     * A single stored lambda means callers always get the same instance across recompositions.
     */
    val checkedIndicator: @Composable AnimatedVisibilityScope.() -> Unit = {
        CheckedIndicatorContent(this)
    }
}
