/*
 * Runs cart network calls one at a time through a shared queue held in a state flow, and refreshes
 * the cart after the queue drains. Callers append a wrapped operation and suspend until it
 * finishes. One collector runs each list it receives in order and removes each operation once it
 * succeeds or fails. An empty list sends a debounced refresh event.
 */
package app.product

import retrofit2.Response
import com.gartetra.asw.consumer2.network.network.ResponseApi
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import logging.Log
import app.repository.CartRepository

class CartInterceptor(private val cartRepository: CartRepository) {

    /**
     * Each change replaces the whole list with a new copy instead of mutating it, so the state
     * flow gets a new value and wakes the collector.
     */
    private val pendingOperations = MutableStateFlow(CopyOnWriteArrayList<suspend () -> ResponseApi<*, *>>())
    private val operations = pendingOperations.asStateFlow()
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val refreshEvents = MutableSharedFlow<Unit>()

    init {
        scope.launch {
            operations.collect(CartCollector())
        }
        // Refreshes the cart once the queue has stayed empty for a second
        scope.launch {
            refreshEvents
                .debounce(1000)
                .collectLatest {
                    // collectLatest cancels a refresh that is still running when a newer event
                    // passes the debounce.
                    cartRepository.refreshCart()
                }
        }
    }

    // Queues the operation and suspends until the collector has run it
    suspend fun <T> enqueueOperations(operation: suspend () -> ResponseApi<T, Response<T>>): ResponseApi<T, Response<T>> {
        // The wrapper below completes this, so await hands the caller either the operation's
        // result or its exception.
        val deferredOperation = CompletableDeferred<ResponseApi<T, Response<T>>>()
        while (true) {
            val currentOperations = pendingOperations.value
            val newOperations = CopyOnWriteArrayList(currentOperations)
            newOperations.add(suspend {
                try {
                    val result = operation()
                    deferredOperation.complete(result )
                    result
                } catch (error: Throwable) {
                    deferredOperation.completeExceptionally(error)
                    throw error
                }
            })
            // If another caller changed the list between the read and the set, the loop retries
            // with a fresh copy.
            if (pendingOperations.compareAndSet(currentOperations, newOperations)) {
                break
            }
        }
        return deferredOperation.await()
    }

    private inner class CartCollector : FlowCollector<CopyOnWriteArrayList<suspend () -> ResponseApi<*, *>>> {
        private fun removeOperation(operation: suspend () -> ResponseApi<*, *>) {
            while (true) {
                val currentOperations = pendingOperations.value
                val newOperations = CopyOnWriteArrayList(currentOperations)
                // Removes the wrapper by equality, and a lambda instance equals only itself, so
                // other queued operations stay in the list.
                newOperations.remove(operation)
                if (pendingOperations.compareAndSet(currentOperations, newOperations)) {
                    break
                }
            }
        }

        override suspend fun emit(value: CopyOnWriteArrayList<suspend () -> ResponseApi<*, *>>) {
            // An empty list means the queue has drained, and each such emission feeds the
            // debounced refresh.
            if (value.isEmpty()) {
                refreshEvents.emit(Unit)
            }
            value.forEachIndexed { _, operation ->
                try {
                    // Operations run in sequence inside this suspend call. The state flow
                    // conflates emissions that arrive meanwhile, so the collector next receives
                    // the latest list.
                    val result = operation.invoke()
                    if (result.isSuccessful) {
                        Log.debug("CartInterceptor - Successful - ${result.body.toString()}")
                    } else {
                        Log.debug("CartInterceptor - Error - ${result.body.toString()}")
                    }
                    // Después de ejecutar la tarea se elimina de la lista
                    removeOperation(operation)
                } catch (error: Throwable) {
                    // Failures are logged, removed from the queue, and the loop moves on to the next operation.
                    Log.error(error)
                    removeOperation(operation)
                }
            }
        }
    }
}
