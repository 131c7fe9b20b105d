/*
 * An immutable list whose addAll returns a new list, and a mutable builder that builds one.
 */
package persistent.collections

interface PersistentList<out E> : ListView<E> {

    fun addAll(elements: Collection<@UnsafeVariance E>): PersistentList<E>

    fun builder(): Builder<@UnsafeVariance E>

    interface Builder<E> : MutableList<E> {
        fun build(): PersistentList<E>
    }
}
