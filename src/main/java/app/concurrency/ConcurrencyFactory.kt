/*
 * Abstract factory for this package's cache, thunk, keyed-function and lookup types; each method
 * takes a compute or lookup function and returns the wrapper that holds it.
 */
package app.concurrency

interface ConcurrencyFactory {
  fun <K, V> createCacheStorage(): CacheStorage<K, V>
  fun <K, V> createComputeCache(): ComputeCache<K, V>

  /**
   * The resulting thunk yields T?, so callers must handle a null result.
   */
  fun <T> createCancellableLazy(
    compute: Function0<T>,
    getCancelledValue: (Boolean) -> T?,
    checkCancelled_warn: (T?) -> Unit
  ): CancellableThunk<T?>

  fun <T> createThunk(compute: Function0<T>): Thunk<T>
  /**
   * Returns the computed T directly instead of a wrapper.
   */
  fun <T> evaluate(compute: Function0<T>): T
  fun <K, V> createKeyedFunction(compute: (K) -> V): KeyedFunction<K, V>
  fun <K, V> createCheckedLookup(lookup: (K) -> V): CheckedLookup<K, V>

  fun <T> createThunkWithDefault(
    compute: Function0<T>,
    cancelledValue: T
  ): CancellableThunk<T>

  fun <T> createCancellableThunk(
    compute: Function0<T>
  ): CancellableThunk<T>
}
