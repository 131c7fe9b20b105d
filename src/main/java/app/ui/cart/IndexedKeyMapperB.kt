/*
 * Returns keyOf's key for the index and the item stored there.
 */
package app.ui.cart

class IndexedKeyMapperB(
    private val keyOf: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return keyOf(index, items[index])
    }
}
