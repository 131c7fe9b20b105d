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

    override fun invoke(p1: Int): Any? = getItem(p1)
}
