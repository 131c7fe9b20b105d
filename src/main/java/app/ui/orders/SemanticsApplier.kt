@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // reads the library's internal members (public in its bytecode)
package app.ui.orders

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class SemanticsApplier(private val state: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Delegates all semantics setup for the receiver to designInfoProvider together with the stored state.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = state
    }
}
