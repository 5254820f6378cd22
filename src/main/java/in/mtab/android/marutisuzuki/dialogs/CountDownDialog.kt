/*
 * Counts down on screen while audio plays, and closes itself when the time runs out. The countdown
 * starts as soon as the dialog is built. The stop label closes the dialog and also stops and
 * releases the given MediaPlayer if it is still playing.
 */
package `in`.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import `in`.mtab.android.marutisuzuki.R;

import java.text.DecimalFormat;

class CountDownDialog(activity: Activity, private val countdown_time: Long, msg:String, mediaPlayer: MediaPlayer) :
    AlertDialog(activity)
{

    /**
     * Inflated as a property so that it already exists when init runs and when the timer's onTick
     * looks up the counter view.
     */
    val dialogLayout = layoutInflater.inflate(R.layout.audio_play_count_down, null)
    lateinit var countDownTimer: CountDownTimer

    init {
        setView(dialogLayout)
        val tv_stop = dialogLayout.findViewById<TextView>(R.id.tv_stop)
        // Called from init, so ticks begin when the dialog is constructed, even before show().
        startCountDown()

        tv_stop.setOnClickListener {
            dismiss()
            if(mediaPlayer.isPlaying){
                mediaPlayer.stop()
                mediaPlayer.release()
            }
        }
    }

    private fun startCountDown() {
        // The second argument makes onTick fire about once per second until countdown_time
        // milliseconds have passed.
        countDownTimer = object : CountDownTimer(countdown_time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val f = DecimalFormat("00")
                // Only the seconds within the current minute are shown: 65000 ms gives 65 % 60 =
                // 5, displayed as "05".
                val sec = millisUntilFinished / 1000 % 60
                dialogLayout.findViewById<TextView>(R.id.tv_counter).text = f.format(sec)
            }

            override fun onFinish() {
                dismiss()
            }
        }.start()
    }

}
