/*
 * Runs on its own thread and calls solve on the task's owner, passing the task's mode.
 */
package app.input.sensing;

class SolveRunnable implements Runnable {

    private final SolveTimerTask timerTask;

    SolveRunnable(SolveTimerTask task) {
        this.timerTask = task;
    }

    @Override
    public void run() {
        timerTask.owner.solve(timerTask.mode);
    }
}
