// Stand-in for Adyen Checkout v5 components-core (not served by Maven Central): 7-Eleven payment details.
package com.adyen.checkout.components.core.paymentmethod

class SevenElevenPaymentMethod
