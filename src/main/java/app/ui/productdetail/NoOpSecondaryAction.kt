package app.ui.productdetail

/** No-operation lambda used as default for secondaryAction */
internal object NoOpSecondaryAction : () -> Unit {
    /**
     * Does nothing; it is the default for both the secondary button and the back icon.
     */
    override fun invoke() {
        // no-op
    }
}
