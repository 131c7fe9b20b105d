package checkout

/** Wraps the single-click payload logic from [CloseIconContent]. */
class CloseIconCallbackAction(
    private val onClose: () -> Unit,
) : () -> Unit {
    /**
     * Calls onClose once per invocation, with no debouncing or state of its own.
     */
    override fun invoke() {
        onClose()
    }
}
