package app.concurrency

/**
 * A function interface that performs a lookup and can also report whether a value exists for a key.
 */
interface CheckedLookup<P, R> : Function1<P, R> {
  /**
   * Answers presence separately from invoke(), which performs the lookup itself.
   */
  fun hasValue(key: P): Boolean
}
