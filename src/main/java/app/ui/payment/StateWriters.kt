/*
 * Each helper assigns its argument straight to the given state's value, which recomposes its
 * readers.
 */
package app.ui.payment

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

// Writers of remembered state, called by the lambda and graph classes of this package.
internal fun MutableState<Boolean>.setFlagState(value: Boolean) {
    this.value = value
}

internal fun MutableState<Boolean>.setVisibility(visible: Boolean) {
    value = visible
}

/**
 * Takes the state as a parameter rather than as a receiver.
 */
internal fun setColorState(state: MutableState<Color>, color: Color) {
    state.value = color
}
