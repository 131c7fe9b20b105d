/*
 * Routes taps on URLSpan links in a TextView to a callback. If the callback returns false, the
 * default LinkMovementMethod handling runs as well. A release over the right compound drawable
 * returns false, so the link lookup is skipped for that tap.
 */
package nl.brisavio.customer.utils

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class LinkClickMovementMethod(private val onLinkClicked: (link: String) -> Boolean) : LinkMovementMethod() {

  override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
    // Only a finger release resolves a link; down, move and cancel events go straight to the
    // default handling.
    if (event.action == MotionEvent.ACTION_UP) {
      var x: Int = event.x.toInt()
      var y: Int = event.y.toInt()
      // Index 2 of compoundDrawables is the right-hand drawable.
      val rightDrawable = widget.compoundDrawables[2]
      if (rightDrawable != null && event.rawX >= widget.right - (rightDrawable.bounds.width() + widget.compoundDrawablePadding)) {
        return false
      }
      // The touch point is moved into text layout coordinates: for example, x = 120 with 20 left
      // padding and scrollX 30 gives 130.
      x -= widget.totalPaddingLeft
      y -= widget.totalPaddingTop

      x += widget.scrollX
      y += widget.scrollY

      val layout = widget.layout
      val line = layout.getLineForVertical(y)
      val off = layout.getOffsetForHorizontal(line, x.toFloat())
      // A zero-length range returns spans that cover the touched character, and the first one is
      // used.
      val spans = buffer.getSpans(off, off, URLSpan::class.java)
      if (spans.isNotEmpty()) {
        val url = spans[0].url
        if (!onLinkClicked(url)) {
          return super.onTouchEvent(widget, buffer, event)
        }
        return true
      }
    }
    return super.onTouchEvent(widget, buffer, event)
  }
}
