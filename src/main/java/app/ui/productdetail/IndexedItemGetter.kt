package app.ui.productdetail

/** Applies [transform] to the item of [items] at the given index. */
class IndexedItemGetter(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when idx is outside items; transform sees the raw element.
     */
    fun getItem(idx: Int): Any? = transform(items[idx])

    override fun invoke(index: Int): Any? = getItem(index)
}
