/*
 * Function object that ignores its argument and always returns null.
 */
package app.ui.productdetail

object NoOpStringConsumer : (Any?) -> Nothing? {
    override fun invoke(s: Any?): Nothing? = null
}
