/*
 * Disposal result for a DisposableEffect that empties the given mutable list when disposed.
 */
package app.ui.plp

import androidx.compose.runtime.DisposableEffectResult

class ListClearObserver(
    private val items: MutableList<*>,
) : DisposableEffectResult {
    override fun dispose() { items.clear() }
}
