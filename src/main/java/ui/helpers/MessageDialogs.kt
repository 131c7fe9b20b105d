/*
 * Shows an alert dialog that cannot be cancelled, with one underlined, clickable range in its
 * message. Tapping that range closes the dialog and then runs the optional callback, while the Ok
 * button only closes it. The dialog is created before the span, so the span's click handler can
 * dismiss it.
 */
package ui.helpers

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import nl.brisavio.customer.R
import nl.brisavio.customer.ui.widget.NormalTextView

class MessageDialogs {
    companion object {
        fun showLinkMessage(context: Context?,
                            title: String,
                            message: String,
                            startLinkIndex: Int,
                            endLinkIndex: Int,
                            onMessageClick:(() -> Unit)?) {
            // A null context shows nothing, and the callback is never called.
            if(context == null) return

            val textView = NormalTextView(context).apply {
                setTextAppearance(R.style.app_font_bold)
                val padding = 80
                setPadding(padding, padding, padding, padding)
            }

            val dialogBuilder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
            dialogBuilder.setView(textView)
            dialogBuilder.setTitle(title)
            dialogBuilder.setCancelable(false)
            dialogBuilder.setIcon(R.mipmap.ic_launcher)
            dialogBuilder.setPositiveButton("Ok") { dialog, _ ->
                dialog.dismiss()
            }

            val alertDialog = dialogBuilder.create()

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Asks the dialog to close before running the callback, so the callback runs
                    // after the dismissal has been requested.
                    alertDialog.dismiss()
                    onMessageClick?.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }

            val ss = SpannableString(message)
            // If the indices are reversed or outside the message, setSpan throws. For example, a
            // range of 5 to 12 on a 10-character message throws, and the catch then shows the
            // message as plain text with no link.
            try {
                ss.setSpan(clickableSpan, startLinkIndex, endLinkIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // LinkMovementMethod routes touches on the TextView to the span. Without it,
                // tapping the link does nothing.
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.text = ss
            } catch (ex : Exception) {
                textView.text = ss
            }

            alertDialog.show()
        }
    }

}
