package app.concurrency

/**
 * An interface for locking strategies, with swappable implementations
 * such as a no-op one and one backed by a real lock.
 */
interface LockStrategy {
  fun lock()
  fun unlock()

  /**
   * Factory for creating LockStrategy instances.
   */
  companion object Factory {

    fun create(
      checkCancelled: Runnable?,
      interruptedHandler: ((InterruptedException) -> Unit)?
    ): DelegatingLock =
      when {
        // Both callbacks must be non-null for a cancellable lock; if either is null, a plain
        // blocking DelegatingLock is returned.
        checkCancelled != null && interruptedHandler != null ->
          CancellableLock(checkCancelled, interruptedHandler)
        else ->
          DelegatingLock()
      }
  }

}
