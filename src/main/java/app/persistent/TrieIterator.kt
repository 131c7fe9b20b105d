package app.persistent

import java.util.NoSuchElementException

class TrieIterator<E>(root: Array<Any?>, index: Int, size: Int, height: Int): PersistentVectorIterator<E>(index, size) {
    // The height of the trie
    private var height = height
    // Array of the current path through the trie
    private var path = arrayOfNulls<Any>(height)
    // Whether or not the iterator is located at the end of the root
    private var atRootEnd: Boolean

    init {
        // An iterator starting at index == size builds its path for the last element
        val plusOne = if (index == size) {
            1
        } else {
            0
        }

        // Lets previous() at the end return the already built last element without moving the
        // path.
        atRootEnd = plusOne == 1

        path[0] = root
        fillPath(index - plusOne, 1)
    }

    // Returns the element at the current index
    private fun currentValue(): E {
        return (path[height - 1] as Array<E>)[index and 31]
    }

    // Fills path from startLevel down to the leaf level with the nodes leading to index
    private fun fillPath(index: Int, startLevel: Int) {
        // The child below level L is chosen by bits at shift 5*(height-L-1); e.g. height 3 starts
        // at shift 10.
        var shift = (height - startLevel) * 5
        for (level in startLevel until height) {
            path[level] = (path[level - 1] as Array<Any?>)[indexSegment(index, shift)]
            shift -= 5
        }
    }

    // After the index moved by one, refills the path below the highest level
    // whose segment wrapped around to the expected value
    private fun skipLevels(expected: Int) {
        var shift = 0

        // E.g. moving forward to 1024 in a height-3 trie: segments at shifts 0 and 5 are 0, so
        // levels 1 and 2 are refilled.
        while (indexSegment(index, shift) == expected) {
            shift += 5
        }

        if (shift > 0) {
            val level = height - 1 - shift / 5
            fillPath(index, level + 1)
        }
    }

    fun reset(root: Array<Any?>, index: Int, size: Int, height: Int) {
        this.index = index
        this.size = size
        this.height = height

        // The path array only grows, so a shorter trie reuses the larger one.
        if (path.size < height) {
            path = arrayOfNulls(height)
        }

        path[0] = root
        val plusOne = if (index == size) {
            1
        } else {
            0
        }
        atRootEnd = plusOne == 1

        fillPath(index - plusOne, 1)
    }

    override fun next(): E {
        if (hasNext()) {
            val next = currentValue()
            ++index

            // The path is not advanced past the last element, since there is no node to point at.
            if (index == size) {
                atRootEnd = true
                return next
            }

            // A low segment of 0 means a node boundary was crossed, e.g. index 32 refills only the
            // leaf.
            skipLevels(0)

            return next

        } else {
            throw NoSuchElementException()
        }
    }

    override fun previous(): E {
        if (hasPrevious()) {
            --index

            if (atRootEnd) {
                atRootEnd = false
                return currentValue()
            }

            // Going back, a segment of 31 marks the crossed boundary, e.g. index 31 after 32.
            skipLevels(31)

            return currentValue()
        } else {
            throw NoSuchElementException()
        }
    }
}
