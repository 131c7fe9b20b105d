package app.concurrency

import kotlin.reflect.KProperty

/**
 * An operator function to support property delegation for [CancellableThunk].
 */
operator fun <T> CancellableThunk<T>.getValue(thisRef: Any?, property: KProperty<*>): T = invoke()

/**
 * An operator function to support property delegation for [Thunk].
 */
operator fun <T> Thunk<T>.getValue(thisRef: Any?, property: KProperty<*>): T = invoke()
