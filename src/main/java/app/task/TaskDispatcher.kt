/*
 * A coroutine dispatcher that sends every block to the shared task scheduler under the
 * non-blocking context.
 */
package app.task

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.checkParallelism
import kotlin.coroutines.CoroutineContext

@Suppress("OPT_IN_USAGE")
private object TaskDispatcher : CoroutineDispatcher() {
  override fun dispatch(context: CoroutineContext, block: Runnable) {
    TaskScheduler.instance.submit(block, TaskDefaults.nonBlockingContext, false)
  }

  override fun dispatchYield(context: CoroutineContext, block: Runnable) {
    // This matches dispatch except that it passes true for yield requests.
    TaskScheduler.instance.submit(block, TaskDefaults.nonBlockingContext, true)
  }

  @Suppress("DEPRECATION")
  override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
    checkParallelism(parallelism)
    // A limit at or above the maximum gains nothing, so the dispatcher returns itself; a lower
    // value such as 2 gets the base-class limited view.
    return if (parallelism >= TaskDefaults.maxParallelism) this
    else super.limitedParallelism(parallelism)
  }
}
