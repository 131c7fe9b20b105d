/*
 * Wraps Compose content in a light Material 3 theme whose primary, background, surface and error
 * roles, with their content colours, come from ColorPalette; roles not passed keep
 * lightColorScheme's defaults.
 */
package ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Material theme for Compose content hosted in fragments, with the scheme's main roles taken from
 * ColorPalette.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = ColorPalette.primary,
            onPrimary = ColorPalette.onPrimary,
            background = ColorPalette.background,
            onBackground = ColorPalette.textPrimary,
            surface = ColorPalette.surface,
            onSurface = ColorPalette.onSurface,
            error = ColorPalette.error,
        ),
        content = content,
    )
}
