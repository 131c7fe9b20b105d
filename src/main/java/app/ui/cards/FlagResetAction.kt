/*
 * Action that sets a shared Compose boolean state to false, which triggers recomposition of its
 * readers.
 */
package app.ui.cards

import androidx.compose.runtime.MutableState

class FlagResetAction(private val flag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flag.value = false
    }
}
