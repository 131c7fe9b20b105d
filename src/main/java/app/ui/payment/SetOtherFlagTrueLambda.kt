/*
 * Function0 that calls setVisibility(true) on the held MutableState each time it is invoked.
 */
package app.ui.payment

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

internal class SetOtherFlagTrueLambda(private val state: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() = state.setVisibility(true)
}
