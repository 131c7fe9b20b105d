/*
 * Calls callback with text when text is non-null, else does nothing.
 */
package app.account.ui

private class OptionalStringCallback(
    private val text: String?,
    private val callback: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val text = text ?: return
        callback(text)
    }
}
