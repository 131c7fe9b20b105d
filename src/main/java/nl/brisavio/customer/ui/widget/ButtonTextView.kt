/*
 * A text view built on AppCompatTextView that can be inflated from XML attributes.
 */
package nl.brisavio.customer.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ButtonTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

  init {
    setup()
  }

  private fun setup() {
  }
}
