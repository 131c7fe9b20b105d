/*
 * Builds a Saver that stores a list of savable items as an ArrayList.
 */
package app.saveable

/**
 * An empty list saves as null, and each non-null item must pass canBeSaved or require throws.
 */
@Suppress("UNCHECKED_CAST")
fun <Original, Saveable> listSaver(
    save: SaverScope.(value: Original) -> List<Saveable?>,
    restore: (list: List<Saveable?>) -> Original
): Saver<Original, Any> = Saver(
    save = { original ->
        val list = with(this) { save(original) }
        list.forEach { value ->
            require(value == null || canBeSaved(value)) { "item can't be saved" }
        }
        if (list.isNotEmpty()) ArrayList(list) else null
    },
    restore = restore as (Any) -> Original?
)
