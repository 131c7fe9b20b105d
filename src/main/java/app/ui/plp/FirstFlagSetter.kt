/*
 * No-argument action passing its Boolean state and true to setRecentFlag on each call.
 */
package app.ui.plp

import androidx.compose.runtime.MutableState

internal class FirstFlagSetter(
    private val recentFlag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() = setRecentFlag(recentFlag, true)
}
