// Stand-in for Adyen Checkout v5 core (not served by Maven Central): the environment a checkout runs against.
package com.adyen.checkout.core

enum class CheckoutEnvironment { DEFAULT }
