package app.concurrency

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * A [LockStrategy] that, while waiting for the lock, runs [checkCancelled] every 50 ms.
 *
 * @param checkCancelled Runs each time the lock could not be taken within 50 ms.
 * @param interruptedHandler A function to handle an [InterruptedException].
 */
class CancellableLock(
  lock: Lock,
  private val checkCancelled: Runnable,
  private val interruptedHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock) {

  constructor(checkCancelled: Runnable, interruptedHandler: (InterruptedException) -> Unit) : this(
    ReentrantLock(),
    checkCancelled,
    interruptedHandler
  )

  override fun lock() {
    try {
      // Waits in 50 ms slices; the loop ends only on acquisition or when checkCancelled throws.
      while (!lock.tryLock(50, TimeUnit.MILLISECONDS)) {
        checkCancelled.run()
      }
    } catch (e: InterruptedException) {
      // After an interrupt the lock is not held, yet lock() returns normally unless the handler
      // throws.
      interruptedHandler(e)
    }
  }
}
