/*
 * Makes subList return a ListView that reads through to its source list instead of copying. A
 * nested sublist keeps the same source and adds the offsets together, so each lookup goes through
 * only one view.
 */
package persistent.collections

import persistent.checks.RangeChecks

interface ListView<out E> : List<E> {

    override fun subList(fromIndex: Int, toIndex: Int): ListView<E> = SubList(this, fromIndex, toIndex)

    /**
     * View over the range [fromIndex] until [toIndex] of [source], without copying.
     */
    private class SubList<E>(
        private val source: ListView<E>,
        private val fromIndex: Int,
        private val toIndex: Int,
    ) : AbstractList<E>(), ListView<E> {

        override val size: Int

        init {
            RangeChecks.checkRange(fromIndex, toIndex, source.size)
            size = toIndex - fromIndex
        }

        override fun subList(fromIndex: Int, toIndex: Int): ListView<E> {
            RangeChecks.checkRange(fromIndex, toIndex, size)
            // A view from 2 until 8, sliced from 1 until 3, becomes a view on the source from 3
            // until 5.
            return SubList(source, fromIndex + this.fromIndex, this.fromIndex + toIndex)
        }

        override fun get(index: Int): E {
            RangeChecks.checkElement(index, size)
            return source[fromIndex + index]
        }
    }
}
