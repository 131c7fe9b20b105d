/*
 * Forwards each emitted value to downstream by way of e_2.b, which also gets the emit context and
 * the value J_2.b derived from it once at construction.
 */
package Xg

import Yg.J_2
import kotlin.coroutines.CoroutineContext

internal class UndispatchedContextCollector<T>(
    downstream: Wg.h_2<T>,
    emitContext: CoroutineContext
) : Wg.h_2<T> {

    private val a: CoroutineContext = emitContext
    private val b: Any = J_2.b(emitContext)
    private val emitRef: suspend (value: T) -> Unit =
        { downstream.emit(it) }

    override suspend fun emit(value: T) {
        e_2.b(a, value, b, emitRef)
    }
}
