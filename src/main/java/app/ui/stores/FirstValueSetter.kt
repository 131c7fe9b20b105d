package app.ui.stores

import E1.v_2
import androidx.compose.runtime.MutableState
import b2.r_2

class FirstValueSetter(
    private val firstValue: MutableState<Int?>
) : (v_2) -> Unit {
    /**
     * Runs on every report, but only the first one reaches the state.
     */
    override fun invoke(it: v_2) {
        // Only the first reported value is kept.
        if (firstValue.value == null) {
            // Later reports never overwrite it; the value is only set while the state is still
            // null.
            firstValue.value = r_2.f(it.c())
        }
    }
}
