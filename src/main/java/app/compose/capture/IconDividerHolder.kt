package app.compose.capture

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/**
 * Composables for icon content and divider content.
 * Uses ComposableSingletons pattern for stable lambda.
 */
object IconDividerHolder {
    /**
     * Each lambda is created once and reused, giving AnimatedVisibility a stable content
     * parameter.
     */
    val iconContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        IconContent(this)
    }
    val dividerContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        DividerContent(this)
    }
}
