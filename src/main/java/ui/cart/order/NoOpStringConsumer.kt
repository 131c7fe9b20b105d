/*
 * A String callback that ignores its argument, for required handlers.
 */
package ui.cart.order

internal object NoOpStringConsumer : (String) -> Unit {
    override fun invoke(value: String) {
        // noop
    }
}
