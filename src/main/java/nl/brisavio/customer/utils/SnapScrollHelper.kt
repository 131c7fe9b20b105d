/*
 * Wraps a LinearSnapHelper and one scroll listener around at most one RecyclerView at a time.
 * While the list scrolls, every scroll callback looks up the view the snap helper would settle on,
 * but reports it only when its position changes. Each time scrolling stops, the settled position
 * is reported, even when it is unchanged. attach binds a list and setListener sets the receiver.
 * They can be called in either order, because the listener is read at callback time.
 */
package nl.brisavio.customer.utils

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** Snaps a horizontal list to its items and reports the adapter position of the snapped item. */
class SnapScrollHelper(val maxVisibleItems: Int) {
    interface SnapScrollListener {
        /** The list came to rest on [snapPosition]. */
        fun onSnapSettled(snapPosition: Int)
        /** While scrolling, the item nearest the snap point became [snapPosition]. */
        fun onSnapChanged(snapPosition: Int)
    }

    private val snapHelper = LinearSnapHelper()
    private var recyclerView: RecyclerView? = null
    private var listener: SnapScrollListener? = null
    /**
     * The last position sent to onSnapChanged, so further scroll events over the same item send
     * nothing.
     */
    private var lastPosition = RecyclerView.NO_POSITION

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val position = snapPosition(recyclerView)
            // NO_POSITION, which comes up when there is no layout manager or no snap view, is
            // never reported.
            if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                lastPosition = position
                listener?.onSnapChanged(position)
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            val position = snapPosition(recyclerView)
            // Fires on every return to idle, so it can repeat the position that onSnapChanged
            // already reported.
            if (position != RecyclerView.NO_POSITION) listener?.onSnapSettled(position)
        }
    }

    /** Attaches to [list]; null detaches from the current one. Attaching the same list again does nothing. */
    fun attach(list: RecyclerView?) {
        // Compared by identity, so attaching the same list object again does not add a second
        // scroll listener.
        if (list === recyclerView) return
        recyclerView?.removeOnScrollListener(scrollListener)
        // Passing null detaches the snap helper from the previous list without attaching it to a
        // new one.
        snapHelper.attachToRecyclerView(list)
        list?.addOnScrollListener(scrollListener)
        recyclerView = list
    }

    fun setListener(listener: SnapScrollListener?) {
        this.listener = listener
    }

    private fun snapPosition(list: RecyclerView): Int {
        val layoutManager = list.layoutManager ?: return RecyclerView.NO_POSITION
        val view = snapHelper.findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        // Adapter position of the snap view: if the view the snap helper settles on holds item 4,
        // then 4 is reported.
        return layoutManager.getPosition(view)
    }
}
