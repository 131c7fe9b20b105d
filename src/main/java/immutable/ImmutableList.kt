/*
 * Gives immutable lists a subList that copies nothing: the nested view keeps offsets into its
 * source list and shifts each read index by them. Slicing a view again adds its own offset and
 * points at the same source, so views never stack.
 */
package immutable

import checks.ListChecks

interface ImmutableList<E> : List<E>, ImmutableCollection<E> {

    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> =
        PersistentSubList(this, fromIndex, toIndex)

    private class PersistentSubList<E> constructor(
        private val source: ImmutableList<E>,
        private val fromIndex: Int,
        private val toIndex: Int,
    ) : AbstractList<E>(), ImmutableList<E> {
        override var size: Int = 0
            private set

        init {
            ListChecks.checkRangeIndexes(fromIndex, toIndex, source.size)
            size = toIndex - fromIndex
        }

        override fun get(index: Int): E {
            ListChecks.checkElementIndex(index, size)
            return source[fromIndex + index]
        }

        override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
            ListChecks.checkRangeIndexes(fromIndex, toIndex, size)
            // Example: a view starting at source index 2, sliced with (1, 3), becomes a view over
            // source indexes 3 until 5.
            return PersistentSubList(
                source,
                fromIndex + this.fromIndex,
                toIndex + this.fromIndex
            )
        }
    }
}
