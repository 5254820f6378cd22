/*
 * Posts a Runnable to a Handler each time the Timer fires.
 */
package `in`.mtab.android.marutisuzuki.dialogs;

import android.os.Handler;

import java.util.TimerTask;

class SliderTask(val handler: Handler, val runnable: Runnable): TimerTask() {
    override fun run() {
        handler.post(runnable)
    }
}
