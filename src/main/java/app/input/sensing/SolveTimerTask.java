/*
 * Timer callback that starts a fresh thread on each firing, so each solve pass runs off the
 * Timer's own thread.
 */
package app.input.sensing;

import java.util.TimerTask;

class SolveTimerTask extends TimerTask {

    final ProofOfWorkClient owner;
    final int mode;

    SolveTimerTask(ProofOfWorkClient owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        new Thread(new SolveRunnable(this)).start();
    }
}
