/*
 * Iterates a list of exactly one value, where index 0 is before the value and 1 is after it. next
 * and previous return the value and move the index.
 */
package app.persistent

class SingleElementIterator<E>(private val value: E, index: Int) : PersistentVectorIterator<E>(index, 1) {
    override fun next(): E {
        ensureHasNext()
        return value.also { index++ }
    }

    override fun previous(): E {
        ensureHasPrevious()
        return value.also { index-- }
    }
}
