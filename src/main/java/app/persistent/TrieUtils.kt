package app.persistent

import kotlinx.collections.immutable.PersistentList

fun indexSegment(index: Int, shift: Int): Int {
    // Shift the index right by the shift and keep the
    // lowest 5 bits to get a number in the range 0 to 31.
    return (index shr shift) and 31
}

fun <E> emptyVector(): PersistentList<E> = PersistentSmallList.empty

/**
 * Where the tail begins: size 40 gives 32, size 32 gives 0.
 */
fun tailOffset(vectorSize: Int): Int = (vectorSize - 1) and 31.inv()
