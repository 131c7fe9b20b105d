/*
 * When invoked, passes the component's uid to onUidClick and does nothing when the uid is null.
 */
package app.account.ui

import com.gartetra.aswgandalf.model.GandalfComponent

internal class UidClickD(private val component: GandalfComponent, private val onUidClick: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        component.uid?.let(onUidClick)
    }
}
