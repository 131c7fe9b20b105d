/*
 * Shows a titled alert dialog with a single OK button that closes it.
 */
package nl.brisavio.customer.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object AlertDialogs {

  /**
   * Each read builds a new listener that only dismisses the dialog it was clicked in.
   */
  private val okListener: DialogInterface.OnClickListener?
    get() {
      return DialogInterface.OnClickListener { di: DialogInterface, _: Int -> di.dismiss() }
    }

  @JvmStatic
  fun show(context: Context?, title: String, message: String, style: Int) {
    // Nothing to show without a context
    if (context != null) {
      // Because the dialog is not cancelable, back presses and outside taps leave it open, so OK
      // is the way out.
      AlertDialog.Builder(context, style)
          .setTitle(title)
          .setCancelable(false)
          .setMessage(message)
          .setPositiveButton(android.R.string.ok, this.okListener)
          .setIcon(2131689472)
          .show()
    }
  }
}
