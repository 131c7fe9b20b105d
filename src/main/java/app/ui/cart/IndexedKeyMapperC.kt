/*
 * Fetches the item at index, then lets keyOf derive its key.
 */
package app.ui.cart

class IndexedKeyMapperC(
    private val keyOf: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return keyOf(index, items[index])
    }
}
