/*
 * Writes the opposite of each received Boolean into the flag, so true stores false.
 */
package app.ui.orders

import androidx.compose.runtime.MutableState

private class FlagInverseHandler2(private val flag: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        flag.value = !value
    }
}
