// Stand-in for Adyen Checkout v5 components-core (not served by Maven Central): a follow-up action of a payment.
package com.adyen.checkout.components.core.action

abstract class Action {
    abstract val type: String?
    abstract val paymentMethodType: String?
}
