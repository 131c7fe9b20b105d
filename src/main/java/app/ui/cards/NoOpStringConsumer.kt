/*
 * Function object that accepts a string and discards it without any effect.
 */
package app.ui.cards

object NoOpStringConsumer : (String) -> Unit {
    override fun invoke(value: String) {
        // no-op
    }
}
