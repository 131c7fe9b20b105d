/*
 * Builds a screen on Material Scaffold, with a Box in the content area that holds, bottom to top,
 * the tooltip screen with the page, then overlay, then toasts. The page is content, wrapped by
 * OfflineModeScreen when offlineContent is given and placed in a PullToRefreshBox when onRefresh
 * is given. The tooltip callback from KVTooltipScreen is passed down to content.
 */
package app.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

/**
 * Screen frame: a Material scaffold whose content can raise tooltips (shown in the tooltip sheet)
 * and may offer pull to refresh when onRefresh is given (loading also shows the indicator). With
 * offlineContent, that content replaces the screen while the device is offline. overlay and
 * toasts are drawn above the content, inside the scaffold's padding. edgeToEdge leaves the system
 * bar insets to the content. hasBottomBar tells whether a bottom bar is given; the scaffold pads
 * the content for it either way.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KVScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    containerColor: Color? = null,
    backgroundColor: Color? = null,
    edgeToEdge: Boolean = false,
    hasBottomBar: Boolean = false,
    isRefreshing: Boolean = false,
    loading: Boolean = false,
    onRefresh: (() -> Unit)? = null,
    offlineContent: (@Composable () -> Unit)? = null,
    overlay: @Composable BoxScope.() -> Unit = {},
    toasts: @Composable BoxScope.() -> Unit = {},
    content: @Composable (onTooltip: (TooltipModel) -> Unit) -> Unit,
) {
    // The colour is containerColor, then backgroundColor, then the theme background. With
    // edgeToEdge the content insets are zero, so the padding handed to the Box covers only the
    // bars.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        containerColor = containerColor ?: backgroundColor ?: ColorPalette.background,
        contentWindowInsets = if (edgeToEdge) WindowInsets(0, 0, 0, 0) else ScaffoldDefaults.contentWindowInsets,
    ) { padding ->
        Box(modifier = Modifier.padding(padding).fillMaxSize()) {
            // KVTooltipScreen wraps the page, so every tooltip the content raises goes through its
            // callback.
            KVTooltipScreen(modifier = Modifier.fillMaxSize()) { onTooltip ->
                val page: @Composable () -> Unit = if (offlineContent != null) {
                    { OfflineModeScreen(onlineContent = { content(onTooltip) }, offlineContent = offlineContent) }
                } else {
                    { content(onTooltip) }
                }
                // The indicator shows while either isRefreshing or loading is true; without
                // onRefresh there is no pull gesture at all.
                if (onRefresh != null) {
                    PullToRefreshBox(
                        isRefreshing = isRefreshing || loading,
                        onRefresh = onRefresh,
                        modifier = Modifier.fillMaxSize(),
                    ) { page() }
                } else {
                    page()
                }
            }
            // Drawn after the tooltip screen, overlay and toasts sit above it, with toasts on top.
            overlay()
            toasts()
        }
    }
}
