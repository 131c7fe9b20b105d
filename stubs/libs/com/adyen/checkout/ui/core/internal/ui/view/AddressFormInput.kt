// Stand-in for Adyen Checkout v5 ui-core's AddressFormInput view (not served by Maven Central): an empty vertical layout.
package com.adyen.checkout.ui.core.internal.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AddressFormInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
