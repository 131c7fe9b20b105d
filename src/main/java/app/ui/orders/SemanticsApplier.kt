package app.ui.orders

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class SemanticsApplier(private val state: e2.x_2) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Delegates all semantics setup for the receiver to z_2.a together with the stored state.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        e2.z_2.a(receiver, state)
    }
}
