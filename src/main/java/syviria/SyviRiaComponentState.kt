/*
 * Immutable state snapshot holding SevenElevenPaymentMethod payment data plus the input-valid and
 * ready flags.
 */
package syviria

import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.paymentmethod.SevenElevenPaymentMethod
import componentcore.PaymentComponentState

internal data class SyviRiaComponentState(
    override val data: PaymentComponentData<SevenElevenPaymentMethod>,
    override val isInputValid: Boolean,
    override val isReady: Boolean,
) : PaymentComponentState<SevenElevenPaymentMethod>
