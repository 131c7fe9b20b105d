package app.ui.cards

/**
 * Accepts any string and ignores it, for callbacks that must be supplied.
 */
object NoOpStringConsumer : (String) -> Unit {
    override fun invoke(p1: String) {
        // no-op
    }
}
