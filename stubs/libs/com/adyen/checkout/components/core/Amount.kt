// Stand-in for Adyen Checkout v5 components-core (not served by Maven Central): a payment amount.
package com.adyen.checkout.components.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Amount(val currency: String? = null, val value: Long = 0) : Parcelable
