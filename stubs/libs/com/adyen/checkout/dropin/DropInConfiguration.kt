// Stand-in for Adyen Checkout v5 drop-in (not served by Maven Central): drop-in options, kept as given.
package com.adyen.checkout.dropin

import android.content.Context
import com.adyen.checkout.core.CheckoutEnvironment

class DropInSettings(val showStorePaymentField: Boolean, val enableGooglePay: Boolean, val enableAnalytics: Boolean) {
    class Builder(context: Context, environment: CheckoutEnvironment, clientKey: String) {
        private var showStorePaymentField = false
        private var enableGooglePay = false
        private var enableAnalytics = false

        fun setShowStorePaymentField(value: Boolean) = apply { showStorePaymentField = value }
        fun setEnableGooglePay(value: Boolean) = apply { enableGooglePay = value }
        fun setEnableAnalytics(value: Boolean) = apply { enableAnalytics = value }
        fun build() = DropInSettings(showStorePaymentField, enableGooglePay, enableAnalytics)
    }
}

class DropInConfiguration(
    val environment: CheckoutEnvironment,
    val clientKey: String,
    val showStoredPaymentMethods: Boolean,
    val enableStoredPaymentMethods: Boolean,
    val enableRemoveStoredPaymentMethods: Boolean,
    val dropInSettings: DropInSettings?,
) {
    /**
     * The client key is kept without any check in this stub, whereas the library's builder throws
     * when the key is malformed or does not match the environment.
     */
    class Builder(context: Context, private val environment: CheckoutEnvironment, private val clientKey: String) {
        private var showStored = false
        private var enableStored = false
        private var enableRemoveStored = false
        private var settings: DropInSettings? = null

        fun setShowStoredPaymentMethods(value: Boolean) = apply { showStored = value }
        fun setEnableStoredPaymentMethods(value: Boolean) = apply { enableStored = value }
        fun setEnableRemoveStoredPaymentMethods(value: Boolean) = apply { enableRemoveStored = value }
        fun setDropInSettings(value: DropInSettings) = apply { settings = value }
        fun build() = DropInConfiguration(environment, clientKey, showStored, enableStored, enableRemoveStored, settings)
    }
}
