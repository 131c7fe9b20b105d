/*
 * Wraps a URL callback as a function object that forwards each URL unchanged.
 */
package app.account.ui

internal class UrlPassThroughA(private val onUrl: (String) -> Unit) : (String) -> Unit {
    override fun invoke(url: String) {
        onUrl(url)
    }
}
