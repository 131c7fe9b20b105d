/*
 * Callback that passes the second value of the captured pair to onSelect.
 */
package app.ui.productdetail

private class StringSelectAction(
    private val onSelect: (String) -> Unit,
    private val pair: Pair<String, String>,
) : () -> Unit {
    override fun invoke() = onSelect(pair.second)
}
