/*
 * Makes a Boolean MutableState callable, forwarding each value and the state to setLoadingFlag.
 */
package app.ui.plp

import androidx.compose.runtime.MutableState

private class BooleanStateAdapter(
    private val loadingFlag: MutableState<Boolean>,
) {
    operator fun invoke(value: Boolean) = setLoadingFlag(loadingFlag, value)
}
