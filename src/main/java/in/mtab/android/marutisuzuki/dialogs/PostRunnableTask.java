/*
 * Bridges a java.util.Timer to a Handler: each timer tick posts the stored Runnable, so it runs on
 * the handler's looper thread rather than the timer thread.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.os.Handler;

import java.util.TimerTask;

public final class PostRunnableTask extends TimerTask {
    final Handler handler;
    final Runnable runnable;

    PostRunnableTask(Handler handler, Runnable runnable) {
        super();
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        handler.post(runnable);
    }
}
