package immutable

import listimpl.PersistentLists
import mapimpl.PersistentMapImpl
import setimpl.PersistentSetImpl

/**
 * Returns an empty persistent map.
 */
fun <K, V> persistentMapOf(): ImmutableMap<K, V> = PersistentMapImpl.empty()

/**
 * Returns an empty persistent list.
 */
fun <E> persistentListOf(): PersistentList<E> = PersistentLists.empty()

/**
 * Returns an empty persistent set.
 */
fun <E> persistentSetOf(): PersistentSet<E> = PersistentSetImpl.empty()
