/*
 * Wraps a Runnable as a scheduler Task and notifies its task context after each run.
 */
package app.task

import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress

class BlockTask(
  @JvmField val block: Runnable,
  submissionTime: Long,
  taskContext: TaskContext,
) : Task(submissionTime, taskContext) {
  override fun run() {
    try {
      block.run()
    } finally {
      taskContext.afterRun()
    }
  }

  override fun toString(): String {
    return "Task[" +
        "${block.classSimpleName}@${block.hexAddress}, " +
        "$submissionTime, $taskContext" +
        "]"
  }
}
