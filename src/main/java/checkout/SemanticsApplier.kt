/*
 * Semantics block that stores the given ConstraintLayout Measurer as the node's designInfoProvider
 * value each time it runs; the class is internal, so only this module can use it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // reads the library's internal members (public in its bytecode)
package checkout

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class SemanticsApplier(private val state: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) { applySemantics(receiver) }

    private fun applySemantics(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = state
    }
}
