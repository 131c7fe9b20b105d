/*
 * Two small helpers that defer work on a view: post queues it on the view's message queue, and
 * runWhenLaidOut waits for layout through doOnLayout.
 */
package viewutils

import android.view.View
import androidx.core.view.doOnLayout

object RecyclerViewSnapUtils {
    /** Runs [action] on the view's thread after the pending layout pass. */
    fun post(view: View, action: () -> Unit) {
        view.post(action)
    }

    /** Runs [action] once the view has been laid out (at once when it already is). */
    fun runWhenLaidOut(view: View, action: () -> Unit) {
        view.doOnLayout { action() }
    }
}
