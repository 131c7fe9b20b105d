/*
 * Function0 that calls setFlagState(false) on the held MutableState each time it is invoked.
 */
package app.ui.payment

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

internal class SetFlagFalseLambda(private val state: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() = state.setFlagState(false)
}
