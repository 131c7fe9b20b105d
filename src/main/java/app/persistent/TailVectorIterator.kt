/*
 * Walks a vector whose first tailOffset(size) elements live in a trie and whose rest live in a
 * tail array, delegating to a TrieIterator until it runs out. Example: size 70 gives an offset of
 * 64, so index 65 reads tail[1].
 */
package app.persistent

class TailVectorIterator<T>(
    root: Array<Any?>,
    private val tail: Array<T>,
    index: Int,
    size: Int,
    trieHeight: Int,
) : PersistentVectorIterator<T>(index, size) {
    private val trieIterator =
        TrieIterator<T>(
            root,
            index.coerceAtMost(tailOffset(size)),
            tailOffset(size),
            trieHeight,
        )

    override fun next(): T {
        ensureHasNext()

        if (trieIterator.hasNext()) {
            index++
            return trieIterator.next()
        } else {
            return tail[index++ - trieIterator.size]
        }
    }

    override fun previous(): T {
        ensureHasPrevious()

        return if (index > trieIterator.size) {
            tail[--index - trieIterator.size]
        } else {
            --index
            trieIterator.previous()
        }
    }
}
