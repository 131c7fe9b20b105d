/*
 * Holds a persistent list of at most 32 elements in one flat array that is only read after
 * construction. Each change returns a new list, and results too large for one array go through a
 * vector builder seeded from this list.
 */
package app.persistent

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList

public class PersistentSmallList<E>(private val buffer: Array<Any?>) : AbstractPersistentList<E>(),
    ImmutableList<E> {
    override val size: Int
        get() = buffer.size

    init {
        checkArgument(buffer.size <= 32)
    }

    override fun addAll(elements: Collection<E>): PersistentList<E> {
        // Can be built as a small list
        return if (size + elements.size <= 32) {
            val buffer = buffer.copyOf(size + elements.size)

            elements.forEachIndexed { index, e -> buffer[size + index] = e }

            PersistentSmallList(buffer)
        } else {
            builder().let {
                it.addAll(elements)
                it.build()
            }
        }
    }

    override fun get(index: Int): E {
        checkElementIndex(index, size)
        return buffer[index] as E
    }

    override fun indexOf(element: E): Int = buffer.indexOf(element)

    override fun lastIndexOf(element: E): Int = buffer.lastIndexOf(element)

    override fun builder(): PersistentList.Builder<E> =
        PersistentVectorBuilder(this, null, buffer, 0)

    override fun listIterator(index: Int): ListIterator<E> {
        checkPositionIndex(index, size)
        return SmallListIterator(buffer, index, size)
    }

    companion object {
        private val EMPTY = PersistentSmallList<Any>(emptyArray())
        /**
         * One shared empty instance is used for every element type; the cast holds because it
         * never contains an element.
         */
        public val empty: PersistentSmallList<Nothing> get() = EMPTY as PersistentSmallList<Nothing>
    }
}
