package checkout

import androidx.compose.ui.geometry.Offset

// Callback that ignores the value it receives.
internal object PointerMoveLambda : (Offset) -> Unit {
    /**
     * The value is deliberately dropped; nothing happens on pointer move.
     */
    override fun invoke(value: Offset) { }
}
