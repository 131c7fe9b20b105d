/*
 * Runs on its own thread and calls fetchChallenge on the task's owner, passing the task's mode.
 */
package app.input.sensing;

class FetchRunnable implements Runnable {

    private final FetchTimerTask timerTask;

    FetchRunnable(FetchTimerTask task) {
        this.timerTask = task;
    }

    @Override
    public void run() {
        timerTask.owner.fetchChallenge(timerTask.mode);
    }
}
