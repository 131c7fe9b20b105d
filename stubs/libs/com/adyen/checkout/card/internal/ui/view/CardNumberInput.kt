// Stand-in for Adyen Checkout v5 card module's CardNumberInput view (not served by Maven Central): a plain text field.
package com.adyen.checkout.card.internal.ui.view

import android.content.Context
import android.util.AttributeSet
import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText

class CardNumberInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdyenTextInputEditText(context, attrs)
