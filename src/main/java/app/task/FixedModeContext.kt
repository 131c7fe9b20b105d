/*
 * A task context with a constant mode and an afterRun that does nothing.
 */
package app.task

private class FixedModeContext(override val mode: Int) : TaskContext {
  override fun afterRun() {}
}
