package com.gartetra.asw.consumer2.utils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Simple `CopyOnWriteArrayList` wrapper used
 * to handle listener objects registration, notify, and removal.
 *
 */
internal class ListenerHandler <T> {
    /**
     * Copy-on-write lets listeners register or unregister during notify without a
     * ConcurrentModificationException.
     */
    private val list = CopyOnWriteArrayList<T>()
    val size: Int
        get() = list.size

    /**
     * Notify all the listeners with the given [operation].
     * @param operation Callback alliased to:
     * `fun listenerOperation(listener: T)`. <br/>
     * use the `listener` param inside the lambda, executing what you want;
     * `listener` param is a single instance of [list].
     */
    fun notify(operation: (T) -> Unit) {
        // Iterates over a snapshot, so listeners added or removed while this loop runs take effect
        // from the next notify.
        for (i in list.iterator()) operation(i)
    }

    fun registerListener(listener: T) {
        // Duplicates are allowed; a listener registered twice is notified twice.
        list.add(listener)
    }

    fun unRegisterListener(listener: T) {
        // Removes a single occurrence per call.
        list.remove(listener)
    }

    companion object {
        const val TAG = "ListenerHandler"
    }
}
