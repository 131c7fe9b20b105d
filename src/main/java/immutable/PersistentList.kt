package immutable

/**
 * A generic collection of elements that maintains insertion order.
 *
 * This is what is a [List] is to [kotlin.collections.MutableList], but immutable guaranteed.
 *
 */
interface PersistentList<E> : ImmutableList<E>, ImmutableCollection<E> {

    /**
     * Builder for [PersistentList] instances.
     */
    interface PersistentListBuilder<E> : MutableList<E>, Collection<E> {

        /**
         * Returns a PersistentList with the builder's current contents; the builder changes in
         * place through MutableList, while PersistentList operations return a new list.
         */
        fun build(): PersistentList<E>
    }

    /**
     * Returns a new persistent list of all elements that match the given [predicate].
     */
    fun filter(predicate: (E) -> Boolean): PersistentList<E>

    /**
     * Returns a new persistent list with the element at the given [index] replaced by the specified [element].
     */
    operator fun set(index: Int, element: E): PersistentList<E>

    /**
     * Returns a new persistent list with the given [element] added at the specified [index] to this collection.
     */
    fun add(index: Int, element: E): PersistentList<E>

    /**
     * Returns a new persistent list with the given [element] appended to this collection.
     */
    fun add(element: E): PersistentList<E>

    /**
     * Returns a new persistent list with all the elements of this collection plus [elements] appended at the end.
     */
    fun addAll(elements: Collection<E>): PersistentList<E>

    /**
     * Returns a new persistent list with the element at the specified [index] removed from this collection.
     */
    fun removeAt(index: Int): PersistentList<E>

    /**
     * Returns a new persistent list with only the first occurrence of the given [element] removed.
     */
    fun remove(element: E): PersistentList<E>

    /**
     * Returns a new persistent list with all the elements of this collection that are contained in
     * the specified [elements] removed.
     */
    fun removeAll(elements: Collection<E>): PersistentList<E>

    /**
     * Creates a [PersistentListBuilder] instance from this persistent list.
     */
    fun builder(): PersistentListBuilder<E>
}
