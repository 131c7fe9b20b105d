package app.ui.plp

// Content type per item: the item is looked up, but no type is set.
class ListItemConsumer(
    private val items: List<Any?>
) {
    /**
     * The lookup still throws for an index outside the list.
     */
    val consume: (Int) -> Any? = {
        items[it]
        null
    }
}
