/*
 * Wraps screen content in AppTheme, so the theme's values reach everything inside it.
 */
package app.ui.vendors

import androidx.compose.runtime.Composable
import ui.theme.AppTheme

/**
 * Wrapper every Compose screen set up through setContentWithStrategy gets: the content under the
 * app's theme.
 */
@Composable
fun VendorContent(content: @Composable () -> Unit) {
    AppTheme(content = content)
}
