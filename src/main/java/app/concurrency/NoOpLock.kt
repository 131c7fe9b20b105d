package app.concurrency

/**
 * A [LockStrategy] whose lock and unlock do nothing.
 */
object NoOpLock : LockStrategy {
  /**
   * Gives no mutual exclusion; state guarded by it is unprotected.
   */
  override fun lock() {}
  override fun unlock() {}
}
