/*
 * Looks up the item at index and passes both to keyOf for the key.
 */
package app.ui.cart

class IndexedKeyMapper(
    private val keyOf: (index: Int, item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return keyOf(index, items[index])
    }
}
