package checkout

import n1.g_2

// Callback that ignores the value it receives.
internal object PointerMoveLambda : (g_2) -> Unit {
    /**
     * The value is deliberately dropped; nothing happens on pointer move.
     */
    override fun invoke(value: g_2) { }
}
