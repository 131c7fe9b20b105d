/*
 * Singleton factory that returns a fresh MutableState<Boolean>, initialised to false, each time it
 * is invoked.
 */
package app.ui.stores

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object VisibleStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
