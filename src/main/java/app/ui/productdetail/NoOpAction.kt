package app.ui.productdetail

/** No-operation lambda used as default for primaryAction */
internal object NoOpAction : () -> Unit {
    /**
     * Does nothing, so leaving out primaryAction leaves the primary button with no effect.
     */
    override fun invoke() {
        // no-op
    }
}
