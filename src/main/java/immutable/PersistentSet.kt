package immutable

/**
 * A generic, readonly and immutable collection of elements.
 *
 * This is what a [kotlin.collections.Set] is to [kotlin.collections.MutableSet], but immutable guaranteed.
 */
interface PersistentSet<E> : ImmutableSet<E>, ImmutableCollection<E> {

    /**
     * Returns a new persistent set with the given [element] added to this collection.
     */
    fun add(element: E): PersistentSet<E>

    /**
     * Returns a new persistent set with the given [element] removed from this collection.
     */
    fun remove(element: E): PersistentSet<E>
}
