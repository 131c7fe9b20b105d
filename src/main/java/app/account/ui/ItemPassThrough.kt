/*
 * Wraps a string callback as a function object that forwards each value unchanged.
 */
package app.account.ui

internal class ItemPassThrough(private val onClick: (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        onClick(it)
    }
}
