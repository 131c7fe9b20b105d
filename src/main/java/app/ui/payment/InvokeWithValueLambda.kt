/*
 * Binds one PaymentModeUiModel at construction, so a no-argument invoke can later pass it to
 * callback.
 */
package app.ui.payment

import kotlin.jvm.functions.Function0
import app.payment.ui.PaymentModeUiModel

internal class InvokeWithValueLambda(
    private val callback: (PaymentModeUiModel) -> Unit,
    private val value: PaymentModeUiModel,
) : Function0<Unit> {
    override fun invoke() {
        callback(value)
    }
}
