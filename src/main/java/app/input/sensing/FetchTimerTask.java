/*
 * Timer callback that starts a fresh thread on each firing, so fetchChallenge runs off the Timer's
 * own thread.
 */
package app.input.sensing;

import java.util.TimerTask;

class FetchTimerTask extends TimerTask {

    final ProofOfWorkClient owner;
    final int mode;

    FetchTimerTask(ProofOfWorkClient owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        new Thread(new FetchRunnable(this)).start();
    }
}
