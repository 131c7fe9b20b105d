/*
 * Specializes BaseComponentFactory for the Entercash payment method. The constructor passes the
 * optional component params, session params and analytics repository straight to the base class,
 * each defaulting to null, along with EntercashComponent's class. The overrides supply the
 * accepted payment method types, build the component from the delegates handed in, wrap payment
 * data and its flags into EntercashOutputData, and produce a blank EntercashPaymentMethod.
 */
package entercash.component

import params.ComponentParams
import params.PaymentSession
import factory.BaseComponentFactory
import paymentdelegate.PaymentDelegate
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.paymentmethod.EntercashPaymentMethod
import entercash.EntercashComponent
import entercash.EntercashConfiguration
import entercash.EntercashOutputData
import actionhandling.ActionHandlingComponent
import components.ComponentEventHandler
import genericaction.GenericActionDelegate
import analytics.AnalyticsRepository

/**
 * The public modifier is written out explicitly, and the suppression keeps the inspection from
 * flagging it as redundant.
 */
@Suppress("RedundantVisibilityModifier")
public class EntercashComponentFactory(
    overrideComponentParams: ComponentParams? = null,
    overrideSessionParams: PaymentSession? = null,
    analyticsRepository: AnalyticsRepository? = null,
) : BaseComponentFactory<
        EntercashComponent,
        EntercashConfiguration,
        EntercashPaymentMethod,
        EntercashOutputData,
        >(
    clazz = EntercashComponent::class.java,
    overrideComponentParams = overrideComponentParams,
    overrideSessionParams = overrideSessionParams,
    analyticsRepository = analyticsRepository,
) {

    override fun getPaymentMethodTypes(): List<String> {
        // Reads the list declared on EntercashComponent instead of keeping a separate copy here.
        return EntercashComponent.PAYMENT_METHOD_TYPES
    }

    override fun createComponent(
        delegate: PaymentDelegate<EntercashPaymentMethod, EntercashOutputData>,
        genericActionDelegate: GenericActionDelegate,
        actionHandlingComponent: ActionHandlingComponent,
        componentEventHandler: ComponentEventHandler<EntercashOutputData>
    ): EntercashComponent {
        // All four collaborators are passed through unchanged, so the component is built only from
        // what the caller supplies.
        return EntercashComponent(
            paymentDelegate = delegate,
            actionDelegate = genericActionDelegate,
            actionHandlingComponent = actionHandlingComponent,
            componentEventHandler = componentEventHandler,
        )
    }

    override fun createOutputData(
        data: PaymentComponentData<EntercashPaymentMethod>,
        isInputValid: Boolean,
        isReady: Boolean,
    ): EntercashOutputData {
        // The isInputValid and isReady flags are stored exactly as given, because no validation
        // happens in this method.
        return EntercashOutputData(
            paymentComponentData = data,
            isInputValid = isInputValid,
            isReady = isReady,
        )
    }

    override fun createEmptyPaymentMethod(): EntercashPaymentMethod {
        // Uses the no-argument constructor and sets no fields here.
        return EntercashPaymentMethod()
    }
}
