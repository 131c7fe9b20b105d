package app.concurrency

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * A [LockStrategy] that delegates to [lock], a [ReentrantLock] by default.
 */
open class DelegatingLock(protected val lock: Lock = ReentrantLock()) : LockStrategy {
  override fun lock() {
    lock.lock()
  }

  /**
   * Unlocking a ReentrantLock not held by this thread throws IllegalMonitorStateException.
   */
  override fun unlock() {
    lock.unlock()
  }
}
