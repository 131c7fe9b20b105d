// Stand-in for Adyen Checkout v5 ui-core's SocialSecurityNumberInput view (not served by Maven Central): a plain text field.
package com.adyen.checkout.ui.core.internal.ui.view

import android.content.Context
import android.util.AttributeSet

class SocialSecurityNumberInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdyenTextInputEditText(context, attrs)
