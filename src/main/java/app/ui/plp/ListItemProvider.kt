/*
 * Maps an index to the function's result for that index and the item stored there.
 */
package app.ui.plp

class ListItemProvider(
    private val function: (Int, Any?) -> Any,
    private val items: List<Any?>
) {
    val get: (Int) -> Any = {
        function(it, items[it])
    }
}
