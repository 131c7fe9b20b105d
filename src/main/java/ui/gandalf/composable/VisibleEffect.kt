package ui.gandalf.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/** Calls onVisible once each time visible turns true; the state resets when visible turns false. */
@Composable
fun VisibleEffect(visible: Boolean, onVisible: () -> Unit) {
    // Remembered across recompositions, so onVisible is not repeated while visible stays true.
    val visibleState = remember { mutableStateOf(false) }
    // Keyed on visible, so the effect restarts only when the flag changes.
    LaunchedEffect(visible) {
        if (visible) {
            if (!visibleState.value) {
                visibleState.value = true
                onVisible()
            }
        } else {
            visibleState.value = false
        }
    }
}
