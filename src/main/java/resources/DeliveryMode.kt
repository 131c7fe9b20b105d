/*
 * Returns IconSets.primaryIcons as the font family for the alternatives sheet's text.
 */
package resources

import androidx.compose.ui.text.font.FontFamily
import ui.theme.IconSets

/** Typography of the bundle alternatives sheet: the app's font family. */
object DeliveryMode {
    fun fontFamily(): FontFamily = IconSets.primaryIcons
}
