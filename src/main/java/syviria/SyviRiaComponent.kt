/*
 * Payment component for SevenElevenPaymentMethod that passes its delegates and event handler
 * straight to the base payment component and adds no behaviour of its own. Its companion exposes
 * the payment method type string the component is tied to and a default configuration object.
 */
package syviria

import actionhandling.ActionHandlingComponent
import base.BasePaymentComponent
import com.adyen.checkout.components.core.paymentmethod.SevenElevenPaymentMethod
import delegate.PaymentComponentDelegate
import event.ComponentEventHandler
import genericaction.GenericActionDelegate
import sevenelevendefaults.SyviRiaDefaults

internal class SyviRiaComponent(
    delegate: PaymentComponentDelegate<SevenElevenPaymentMethod, SyviRiaComponentState>,
    genericActionDelegate: GenericActionDelegate,
    actionHandlingComponent: ActionHandlingComponent,
    componentEventHandler: ComponentEventHandler<SyviRiaComponentState>,
) : BasePaymentComponent<
        SevenElevenPaymentMethod,
        SyviRiaComponentState,
        >(
    delegate,
    genericActionDelegate,
    actionHandlingComponent,
    componentEventHandler,
) {

    companion object {
        val paymentMethodTypes = listOf("econtext_seven_eleven")

        /**
         * Created once, together with the companion object.
         */
        @Suppress("UndocumentedPublicProperty")
        val defaultConfig = SyviRiaDefaults()
    }
}
