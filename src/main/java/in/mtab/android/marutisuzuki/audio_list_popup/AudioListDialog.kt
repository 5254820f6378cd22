/*
 * Activity that only calls super.onCreate and sets the audio_list_detail layout as its content.
 */
package `in`.mtab.android.marutisuzuki.audio_list_popup

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import `in`.mtab.android.marutisuzuki.R

class AudioListDialog: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_list_detail)
    }
}
