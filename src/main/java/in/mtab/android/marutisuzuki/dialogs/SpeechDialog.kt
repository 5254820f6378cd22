/*
 * Records a short voice note in a dialog, sends it for speech recognition, and lets the user pick
 * or edit the transcript before passing it to the host fragment. The record button starts a
 * seven-second countdown and the shared RecordingHelper recorder together. The recorder is stopped
 * when the countdown ends, when Stop is pressed or when the close icon is tapped. RecordingHelper
 * reports back through onRecordingSucceeded or onRecordingFailed. On success the file is
 * Base64-encoded and posted, and the response fills audioList, the transcript box and the
 * suggestion spinner; updateButtonState switches the controls between the result layout and the
 * retry layout.
 */
package `in`.mtab.android.marutisuzuki.dialogs

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.CountDownTimer
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.fragments.TyreDetailsAndOthersFragment
import `in`.mtab.android.marutisuzuki.retrofit.ApiClients
import `in`.mtab.android.marutisuzuki.retrofit.Post
import `in`.mtab.android.marutisuzuki.speech_recognition.Audio
import `in`.mtab.android.marutisuzuki.speech_recognition.Config
import `in`.mtab.android.marutisuzuki.speech_recognition.RecordingHelper
import `in`.mtab.android.marutisuzuki.speech_recognition.SpeechModel
import `in`.mtab.android.marutisuzuki.speech_recognition.SpeechRecognitionModel
import `in`.mtab.android.marutisuzuki.speech_recognition.SpeechRequestModel
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.showToast

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * Acts as its own click listener for every button and as the RecordingHelper callback target, so
 * recorder results come back into this instance.
 */
class SpeechDialog(private val fragment: Fragment, private val speech_type: String, private val vinNo: String): AlertDialog(fragment.requireActivity()), RecordingHelper.RecordingListener,
    View.OnClickListener {
    private val logTag = "MainActivityPDI"

    /**
     * Created anew in onRecordingSucceeded before each request; sendSpeechRequest shows and
     * dismisses it, so it must not run before a recording has succeeded.
     */
    lateinit var progressDialog: ProgressDialog
    private var dialogView: View
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Total recording window in milliseconds; the countdown ticks every 1000 ms, so the user gets
     * about seven seconds before the recorder is stopped automatically.
     */
    private var countdownTime: Long = 7000
    /**
     * Set only when a recording succeeds; playback and submit both read the file from here.
     */
    private var recordedFile: File? = null
    private var inputMethodManager: InputMethodManager

    /**
     * Assigned a fresh list for each successful recognition response; after populateSuggestions
     * runs, index 0 holds the spinner placeholder.
     */
    private lateinit var audioList: ArrayList<String>

    init {
        dialogView = layoutInflater.inflate(R.layout.speech_dialog, null)
        setView(dialogView)

        dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation).setImageResource(R.drawable.ic_mic_speech)
        dialogView.findViewById<TextView>(ResourceIds.recordButton).setOnClickListener(this)
        dialogView.findViewById<ImageView>(ResourceIds.imgClose).setOnClickListener(this)
        dialogView.findViewById<TextView>(ResourceIds.playAudio).setOnClickListener(this)
        dialogView.findViewById<TextView>(ResourceIds.submit).setOnClickListener(this)
        dialogView.findViewById<ImageButton>(ResourceIds.imgEditPencil).setOnClickListener(this)
        // The label and divider start hidden; the divider is shown again by
        // updateButtonState(true) once results arrive.
        dialogView.findViewById<TextView>(ResourceIds.labelText).visibility = View.GONE
        dialogView.findViewById<View>(ResourceIds.dividerView).visibility = View.GONE
        // Replaces the submit button's layout params so it spans the full width of its
        // LinearLayout parent.
        dialogView.findViewById<TextView>(ResourceIds.submit).layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        val spinner: Spinner = dialogView.findViewById(ResourceIds.suggestionSpinner)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                i: Int,
                l: Long
            ) {
                // Position 0 is the "-Select Suggestion-" placeholder added by
                // populateSuggestions, so it never overwrites the text. For example, with
                // alternatives ["a","b"] the list is [placeholder,"a","b"], and picking position 2
                // puts "b" in the edit box.
                if (i != 0) {
                    dialogView.findViewById<EditText>(ResourceIds.etAudioText).setText(
                        adapterView?.findViewById<Spinner>(ResourceIds.suggestionSpinner)
                            ?.getItemAtPosition(i).toString()
                    )
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The shared recorder's output name is derived from vinNo and set once, when the dialog is
        // built.
        RecordingHelper.getInstance().setFileName("${vinNo}_REMARKS_AUDIO")
    }

    /**
     * Shows the first alternative in the edit box, then binds all alternatives behind a
     * placeholder entry to the spinner.
     */
    private fun populateSuggestions() {
        try {
            val etAudio: EditText = dialogView.findViewById(ResourceIds.etAudioText)
            // The best transcript must be copied before the placeholder is inserted at index 0. If
            // audioList is empty this throws, and the catch below keeps the result controls hidden
            // and offers "Re-Try".
            etAudio.setText(audioList[0])
            audioList.add(0, "-Select Suggestion-")
            val reportItemAdapter = ArrayAdapter(
                fragment.requireActivity(),
                android.R.layout.simple_spinner_item,
                audioList
            )
            reportItemAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val spinner: Spinner = dialogView.findViewById(ResourceIds.suggestionSpinner)
            spinner.adapter = reportItemAdapter
            // Only reached after the adapter is bound, so the result controls appear only when at
            // least one transcript exists.
            updateButtonState(true)
        } catch (e: java.lang.Exception) {
            e.toString()
            updateButtonState(false)
        }
    }

    /**
     * Both branches reset the mic image to the static icon, which replaces the recording
     * animation, and label the record button "Re-Try". That label is what onClick checks before
     * starting a new recording.
     */
    @SuppressLint("SetTextI18n")
    private fun updateButtonState(isRecogized: Boolean) {
        if (isRecogized) {
            dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation).setImageResource(R.drawable.ic_mic_speech)
            (dialogView.findViewById<LinearLayout>(ResourceIds.actionLayout)).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(ResourceIds.playAudio).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(ResourceIds.recordButton)
                .setBackgroundDrawable(fragment.requireActivity().resources.getDrawable(R.drawable.custom_alert_bg_blue))
            dialogView.findViewById<TextView>(ResourceIds.recordButton).text = "Re-Try"
            dialogView.findViewById<Spinner>(ResourceIds.suggestionSpinner).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(ResourceIds.submit).visibility = View.VISIBLE
            dialogView.findViewById<View>(ResourceIds.dividerView).visibility = View.VISIBLE
            dialogView.findViewById<LinearLayout>(ResourceIds.resultLayout).visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the hidden views' space, so the dialog keeps its
            // size between attempts.
            dialogView.findViewById<LinearLayout>(ResourceIds.resultLayout).visibility = View.INVISIBLE
            dialogView.findViewById<Spinner>(ResourceIds.suggestionSpinner).visibility = View.INVISIBLE
            dialogView.findViewById<LinearLayout>(ResourceIds.actionLayout).visibility = View.INVISIBLE
            dialogView.findViewById<TextView>(ResourceIds.playAudio).visibility = View.INVISIBLE
            dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation).setImageResource(R.drawable.ic_mic_speech)
            dialogView.findViewById<TextView>(ResourceIds.recordButton)
                .setBackgroundDrawable(fragment.requireActivity().resources.getDrawable(R.drawable.custom_alert_bg_blue))
            dialogView.findViewById<TextView>(ResourceIds.recordButton).text = "Re-Try"
        }
    }

    private fun startCountDown2() {
        countDownTimer = object : CountDownTimer(countdownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val format = java.text.DecimalFormat("00")
                // Converts the remaining time to whole seconds in the range 0–59, padded to two
                // digits. For example, 6990 ms gives 6 and is shown as "06".
                val sec = millisUntilFinished / 1000 % 60
                dialogView.findViewById<TextView>(ResourceIds.tvCountdown).text = "Speak For ${format.format(sec)} Seconds"
            }

            // When the window runs out, the recorder is stopped exactly as a manual Stop would do;
            // the result then arrives through the RecordingHelper callbacks.
            override fun onFinish() {
                dialogView.findViewById<TextView>(ResourceIds.tvCountdown).text = ""
                RecordingHelper.getInstance().stopRecording()
                dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation).setImageResource(R.drawable.ic_mic_speech)
            }
        }.start()
    }

    /**
     * Blocks back-press and outside touches so playback can only end through the CountDownDialog
     * itself. The resize is applied after show() so the new window attributes act on the displayed
     * window.
     */
    private fun showPlaybackDialog(duration: Long, mediaPlayer: MediaPlayer) {
        val countDownDialog =
            CountDownDialog(this.fragment.requireActivity(), duration, "", mediaPlayer)
        if (countDownDialog.window != null)
            countDownDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        countDownDialog.setCanceledOnTouchOutside(false)
        countDownDialog.setCancelable(false)
        countDownDialog.show()
        resizeDialog(countDownDialog)
    }

    @SuppressLint("SetTextI18n")
    private fun startRecording2() {
        try {
            // Hides earlier results first; this also sets the button to "Re-Try", so the "Stop"
            // label and red background must be applied afterwards.
            updateButtonState(false)
            dialogView.findViewById<TextView>(ResourceIds.recordButton).text = "Stop"
            dialogView.findViewById<TextView>(ResourceIds.recordButton)
                .setBackgroundDrawable(
                    fragment.requireActivity().resources.getDrawable(R.drawable.custom_alert_bg_red)
                )
            RecordingHelper.getInstance().startRecording(this.fragment.requireContext(), this)
        } catch (e: Exception) {
            e.printStackTrace()
            onRecordingFailed(e)
        }
    }

    private fun sendResultToFragment() {
        var speechModel: SpeechModel = SpeechModel()
        speechModel.audioText = dialogView.findViewById<EditText>(ResourceIds.etAudioText).text.toString()
        speechModel.filePath = recordedFile?.absolutePath.toString()
        speechModel.isAudioAvailable = true
        speechModel.demand_code = "1"
        // The submit button only becomes visible after a recognition that followed a successful
        // recording, so recordedFile is set on that path.
        speechModel.tempFileName = recordedFile?.name!!
        // Any other host fragment receives nothing, but the dialog is still dismissed by the
        // submit handler.
        if (fragment is TyreDetailsAndOthersFragment)
            (fragment as TyreDetailsAndOthersFragment).speechRecognitionFinished(speechModel)
    }

    private fun resizeDialog(dialog: AlertDialog) {
        //Calculate the screen height and width
        val displayMetrics = DisplayMetrics()
        fragment.requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels

        // Centered, half of the screen height and a quarter of its width
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        layoutParams.gravity = Gravity.CENTER
        val percentage = 0.5f
        // Worked example on a 1080×1920 screen: the width is (0.5×1080)/2 = 270 px and the height
        // is 0.5×1920 = 960 px.
        layoutParams.width = (percentage * width).toInt()/2
        layoutParams.height = (percentage * height).toInt()
        dialog.window!!.attributes = layoutParams
    }

    private fun toggleRecording(that: Boolean) {
        if (that) {
            //start recordings
            Glide
                .with(this.fragment.requireActivity())
                .load(R.raw.recording_animate)
                .apply(RequestOptions())
                .timeout(60000)
                .into(dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation))
            Glide
                .with(this.fragment.requireActivity())
                .load(R.raw.recording_animate)
                .apply(RequestOptions())
                .timeout(60000)
                .into(dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation))
            // The countdown is created before recording starts, so countDownTimer is always
            // initialized by the time the button reads "Stop". The stop branch below relies on
            // this when it cancels the timer without checking.
            startCountDown2()
            startRecording2()
        } else {
            countDownTimer.cancel()
            dialogView.findViewById<TextView>(ResourceIds.tvCountdown).text = ""
            RecordingHelper.getInstance().stopRecording()
            dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation).setImageResource(R.drawable.ic_mic_speech)
        }
    }

    /**
     * prepare() runs synchronously, so the duration is known before it is passed to the playback
     * dialog; the dialog is shown before playback starts.
     */
    private fun playRecording() {
        val mediaPlayer = MediaPlayer()
        val videoURI: Uri = Uri.parse(recordedFile?.absolutePath)
        mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer!!.setDataSource(fragment.requireActivity(), videoURI)
        mediaPlayer!!.prepare()
        showPlaybackDialog(mediaPlayer!!.duration.toLong(), mediaPlayer!!)
        mediaPlayer!!.start()
    }

    @Throws(IOException::class)
    fun encodeFileToBase64(inputFile: File): String {
        val bytes = ByteArray(inputFile.length().toInt())
        val `in` = DataInputStream(FileInputStream(inputFile))
        val readBytes = `in`.read(bytes)
        Log.i(logTag, "$readBytes read from input file.")
        `in`.close()
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    @SuppressLint("CheckResult")
    fun sendSpeechRequest(speechRequestModel: SpeechRequestModel) {
        // The API key is read from the app's private shared preferences.
        val googleKey = context.getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
            .getString("google_key_speech", "")
        // The network call runs on the IO scheduler, and results are delivered on the main thread,
        // where the views and the progress dialog are updated.
        ApiClients.getSpeechRetrofitClient()
            .create(Post::class.java)
            .getSpeechRecognition(googleKey!!, speechRequestModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable: Disposable? ->
                progressDialog.show()
            }
            .doOnNext { stringBaseResponse: SpeechRecognitionModel? ->
                progressDialog.dismiss()
            }
            .doOnError { throwable: Throwable? ->
                progressDialog.dismiss()
            }
            .subscribe( { model: SpeechRecognitionModel? ->
                if (model != null && model.results.size>0) {
                    audioList = ArrayList()
                    Log.wtf("message", model.results.toString())
                    // Only the first result's alternatives are used, kept in the order the
                    // response lists them; populateSuggestions treats the first of them as the
                    // best transcript.
                    val sizee: Int = model.results.get(0).alternatives.size
                    if (sizee > 0) {
                        for (k in 0 until sizee) {
                            val audioText: String =
                                model.results.get(0).alternatives.get(k).transcript
                            audioList!!.add(audioText)
                        }
                    }
                    populateSuggestions()
                } else {
                    // A response with no results shows the retry state, the same as a network
                    // error does.
                    updateButtonState(false)
                }
            }
            ) {
                Log.e("message", it.printStackTrace().toString())
                updateButtonState(false)
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.record_button -> {
                // The network is checked before recording starts because every finished recording
                // is sent straight to the recognition service.
                if (Constants.isNetworkAvailable(fragment.requireActivity())) {
                    val recording: CharSequence = findViewById<TextView>(ResourceIds.recordButton)!!.text
                    // Compares the button's current label. "RECORD VOICE" or "Re-Try" starts a
                    // recording, and any other label, such as "Stop", stops it.
                    if (recording.equals("RECORD VOICE") || recording.equals("Re-Try")) {
                        toggleRecording(true)
                    } else {
                        toggleRecording(false)
                    }
                } else {
                    fragment.requireActivity().showToast("Please check your connection")
                }
            }
            R.id.img_edit_pencil -> {
                // The transcript box can be typed in only after this enables it; the keyboard is
                // then requested for it.
                val etAudio = dialogView!!.findViewById<EditText>(ResourceIds.etAudioText)
                etAudio.isEnabled = true
                etAudio.requestFocus()
                inputMethodManager!!.showSoftInput(etAudio, InputMethodManager.SHOW_IMPLICIT)
            }
            R.id.submit -> {
                sendResultToFragment()
                dismiss()
            }
            R.id.play_audio -> {
                playRecording()
            }
            R.id.img_close -> {
                // The timer may never have been created if the dialog is closed before any
                // recording. The recorder is stopped after dismiss(), and onRecordingSucceeded
                // ignores results once the dialog is no longer showing.
                if (::countDownTimer.isInitialized) countDownTimer.cancel()
                dismiss()
                RecordingHelper.getInstance().stopRecording()
            }
        }
    }

    /**
     * Undoes the recording state: it cancels the timer if one exists, clears the countdown text
     * and returns the button to "Re-Try".
     */
    override fun onRecordingFailed(exception: Exception?) {
        Log.d("error", exception?.printStackTrace().toString())
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        dialogView.findViewById<TextView>(ResourceIds.tvCountdown).text = ""
        updateButtonState(false)
        fragment.requireActivity().showToast("Recording failed")
    }

    override fun onRecordingSucceeded(output: File) {
        Log.w(logTag, "succeed")
        // Drops results that arrive after the dialog has been closed, so no request or progress
        // dialog is started for a dismissed dialog.
        if (!isShowing) return
        try {
            recordedFile = output
            progressDialog = ProgressDialog(this.fragment.requireActivity())
            progressDialog.setMessage("Please wait..")
            progressDialog.setCancelable(false)
            // Encoding and the request are inside the try block, so a failure to read the file
            // falls back to the retry state.
            var encodedfile = encodeFileToBase64(output)
            sendSpeechRequest(SpeechRequestModel(Audio(encodedfile), Config()))
        } catch (e: Exception) {
            e.printStackTrace()
            updateButtonState(false)
        }
    }

}
