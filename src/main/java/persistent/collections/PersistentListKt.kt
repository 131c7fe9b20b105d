package persistent.collections

import persistent.vector.PersistentVector

/**
 * Returns an empty [PersistentList].
 */
fun <E> emptyPersistentList(): PersistentList<E> =
    PersistentVector.empty()

/**
 * Appends all [elements] to the list while preserving immutability.
 */
fun <E> PersistentList<E>.appendAll(elements: Iterable<E>): PersistentList<E> =
    if (elements is Collection) {
        // A Collection has a known size, so it goes straight to the list's addAll.
        addAll(elements)
    } else {
        // Other iterables may be one-pass, so they are streamed through a builder once.
        builder().apply { addAll(elements) }.build()
    }

/**
 * Returns the receiver list if it's a [PersistentList] or converts it to a new [PersistentList].
 */
fun <T> Iterable<T>.toPersistentList(): PersistentList<T> =
    when (this) {
        is PersistentList<T> -> this
        else -> (this as? PersistentList.Builder<T>)?.build() ?: emptyPersistentList<T>().appendAll(this)
    }
