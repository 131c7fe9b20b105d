// Stand-in for Adyen Checkout v5 card module's SecurityCodeInput view (not served by Maven Central): a plain text field.
package com.adyen.checkout.card.internal.ui.view

import android.content.Context
import android.util.AttributeSet
import com.adyen.checkout.ui.core.internal.ui.view.AdyenTextInputEditText

class SecurityCodeInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdyenTextInputEditText(context, attrs)
