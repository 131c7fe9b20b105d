// Stand-in for Adyen Checkout v5 components-core (not served by Maven Central): a payment method offered to the shopper.
package com.adyen.checkout.components.core

class PaymentMethod
