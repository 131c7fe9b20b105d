package app.concurrency

/**
 * A computation that also reports whether it is cancelled.
 */
interface CancellableThunk<T> : Function0<T> {
  val isCancelled: Boolean
}
