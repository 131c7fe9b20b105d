/*
 * Runs the action at once if the view is laid out. Otherwise it runs once after the next global
 * layout, then removes its listener.
 */
package ui.helpers

import android.view.View
import android.view.ViewTreeObserver

fun View.whenLaidOut(what: () -> Unit) {
    if (isLaidOut) {
        what()
    } else {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                what()
            }
        })
    }
}
