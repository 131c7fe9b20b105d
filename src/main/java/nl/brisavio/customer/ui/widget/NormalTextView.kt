/*
 * A text view built on AppCompatTextView, with a code-only constructor and an XML constructor that
 * both run setup.
 */
package nl.brisavio.customer.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class NormalTextView : AppCompatTextView {
  constructor(context: Context) : super(context) {
    setup()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    setup()
  }

  private fun setup() {
  }
}
