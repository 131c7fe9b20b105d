/*
 * Reads and writes the cart list's search text through the given compose state; a write recomposes
 * whatever reads that state.
 */
package app.ui.cart

import androidx.compose.runtime.MutableState

/** Reads the cart list's search text held in compose state. */
internal fun getSearchText(state: MutableState<String?>): String? = state.value

/** Sets the cart list's search text held in compose state. */
internal fun setSearchText(state: MutableState<String?>, value: String?) {
    state.value = value
}
