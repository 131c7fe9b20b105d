/*
 * Stores one ConsentType so that each no-argument invoke passes it to callback.
 */
package app.ui.payment

import kotlin.jvm.functions.Function0

internal class InvokeWithSubscriptionLambda(
    private val callback: (ConsentType) -> Unit,
    private val consentType: ConsentType,
) : Function0<Unit> {
    override fun invoke() {
        callback(consentType)
    }
}
