/*
 * Passes alignment, shadow and back handling straight to KVTopBar, with an empty title slot.
 */
package toolbar

import androidx.compose.runtime.Composable
import components.KVTopBar

/** A top bar with only the back button ([components.KVTopBar] with no title). */
@Composable
fun NavigationTopBar(centerTitle: Boolean, showShadow: Boolean, onBack: () -> Unit) {
    KVTopBar(centerTitle = centerTitle, title = {}, showShadow = showShadow, onBack = onBack)
}
