/*
 * Provides a mutable list iterator over a PersistentVectorBuilder, reading trie elements through a
 * TrieIterator and the rest from the builder's tail. It snapshots the builder's modCount and
 * throws ConcurrentModificationException once the builder changes elsewhere. Its own add, remove
 * and set write through the builder, then refresh the count, size and trie position.
 */
package app.persistent

import java.util.ConcurrentModificationException

class VectorListBuilderIterator<T>(private val builder: PersistentVectorBuilder<T>, index: Int) : PersistentVectorIterator<T>(index, builder.size), MutableListIterator<T> {
    private var trieIterator: TrieIterator<T>? = null

    private var modCount = builder.modCount
    /**
     * The value -1 means no element is available for remove or set; add and remove put it back to
     * -1.
     */
    private var lastIterated = -1

    init {
        resetIterator()
    }

    private fun checkForComodification() {
        if (modCount != builder.modCount) {
            throw ConcurrentModificationException()
        }
    }

    private fun checkLastIndexSet() {
        if (lastIterated == -1) {
            throw IllegalStateException()
        }
    }

    private fun resetAfterModification() {
        size = builder.size
        modCount = builder.modCount
        lastIterated = -1
        resetIterator()
    }

    private fun resetIterator() {
        val root = builder.root

        if (root == null) {
            trieIterator = null
            return
        }

        val tailStart = tailOffset(builder.size)
        val trieIndex = index.coerceAtMost(tailStart)
        // Example: rootShift 5 gives a trie of height 2, a root level plus a leaf level.
        val height = builder.rootShift / 5 + 1

        trieIterator.let {
            if (it == null) trieIterator = TrieIterator<T>(root, trieIndex, tailStart, height)
            else it.reset(root, trieIndex, tailStart, height)
        }
    }

    override fun add(element: T) {
        checkForComodification()

        builder.add(index, element)
        index++

        resetAfterModification()
    }

    override fun next(): T {
        checkForComodification()
        ensureHasNext()
        lastIterated = index

        return trieIterator.let {
            if (it == null) {
                builder.tail[index++] as T
            } else if (it.hasNext()) {
                index++
                it.next()
            } else {
                builder.tail[index++ - it.size] as T
            }
        }
    }

    override fun previous(): T {
        checkForComodification()
        ensureHasPrevious()
        lastIterated = index - 1

        return trieIterator.let {
            if (it == null) {
                builder.tail[--index] as T
            } else if (index > it.size) {
                builder.tail[--index - it.size] as T
            } else {
                --index
                it.previous()
            }
        }
    }

    override fun remove() {
        checkForComodification()
        checkLastIndexSet()

        builder.removeAt(lastIterated)

        // After next, the removed element is behind the cursor, so the index steps back onto it.
        // After previous, the index already equals lastIterated.
        if (lastIterated < index) {
            index = lastIterated
        }

        resetAfterModification()
    }

    override fun set(element: T) {
        checkForComodification()
        checkLastIndexSet()

        builder.set(lastIterated, element)
        // set leaves the size unchanged, so only modCount and the trie path are refreshed, and
        // lastIterated is kept.
        modCount = builder.modCount

        resetIterator()
    }
}
