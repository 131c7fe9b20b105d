/*
 * Wraps a Compose boolean state as a callback that writes each passed value into it.
 */
package app.ui.plp

import androidx.compose.runtime.MutableState

internal class FlagStateSetter(
    private val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
