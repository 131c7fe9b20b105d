/*
 * Callback that hands the captured image page to onSelect when invoked.
 */
package app.ui.productdetail

private class ItemSelectAction(
    private val onSelect: (ProductImagePage) -> Unit,
    private val item: ProductImagePage,
) : () -> Unit {
    override fun invoke() = onSelect(item)
}
