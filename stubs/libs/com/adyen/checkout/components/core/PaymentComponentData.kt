// Stand-in for Adyen Checkout v5 components-core (not served by Maven Central): the data a payment component collects.
package com.adyen.checkout.components.core

class PaymentComponentData<T>(val paymentMethod: T?)
