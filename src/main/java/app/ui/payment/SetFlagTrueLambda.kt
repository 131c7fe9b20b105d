/*
 * Function0 that calls setFlagState(true) on the held MutableState each time it is invoked.
 */
package app.ui.payment

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

internal class SetFlagTrueLambda(private val state: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() = state.setFlagState(true)
}
