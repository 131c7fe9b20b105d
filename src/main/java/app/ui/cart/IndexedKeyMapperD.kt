/*
 * Gives keyOf the index with its item and returns that key.
 */
package app.ui.cart

class IndexedKeyMapperD(
    private val keyOf: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return keyOf(index, items[index])
    }
}
