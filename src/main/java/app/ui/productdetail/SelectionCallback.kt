/*
 * An OrderWarning callback that passes each selected warning to setOrderWarning, together with the
 * MutableState it was built with. It extends Lambda with arity 1, so it can be used wherever a
 * one-argument Kotlin function is expected.
 */
package app.ui.productdetail

import androidx.compose.runtime.MutableState
import app.delivery.OrderWarning
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Stores the chosen order warning in the screen state.
 */
internal class SelectionCallback(
    private val orderWarningState: MutableState<OrderWarning?>,
) : Lambda<kotlin.Unit>(1), Function1<OrderWarning, kotlin.Unit> {
    override fun invoke(it: OrderWarning) {
        setOrderWarning(orderWarningState, it)
    }
}
