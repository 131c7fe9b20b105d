// Stand-in for Adyen Checkout v5 components-core (not served by Maven Central): Entercash payment details.
package com.adyen.checkout.components.core.paymentmethod

class EntercashPaymentMethod
