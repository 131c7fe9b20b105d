/*
 * Wraps ToggleSwitch with checked state held locally; each click flips that state and then reports
 * the new value through onCheckChange.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.capture.ToggleSwitch

@Composable
fun Toggler(checked: Boolean, modifier: Modifier = Modifier, onCheckChange: (Boolean) -> Unit) {
    // Local state seeded once from the initial value, flipped on every click
    val checkedState = remember { mutableStateOf(checked) }
    val currentChecked = isChecked(checkedState)

    // Rebuilt only when onCheckChange changes, so a click always uses the latest callback.
    val onToggle: () -> Unit = remember(onCheckChange) {
        {
            setChecked(checkedState, !isChecked(checkedState))
            // Reads after the write, so a click on a false state reports true.
            onCheckChange(isChecked(checkedState))
        }
    }

    ToggleSwitch(modifier, currentChecked) { onToggle() }

}

private fun isChecked(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setChecked(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
