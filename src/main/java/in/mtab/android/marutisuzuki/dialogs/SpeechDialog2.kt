/*
 * Records a short voice clip in a dialog, sends it for speech recognition and passes the chosen or
 * edited transcript back to the activity that opened it. A tap on the record button goes to
 * toggleRecording, which starts the countdown and the shared RecordingHelper with this dialog as
 * listener. A finished clip arrives in onRecordingSucceeded, is Base64-encoded and posted by
 * sendSpeechRequest, and the returned alternatives fill the answer box and spinner through
 * showSuggestions. The record button's label holds the recording state: "Stop" means the next tap
 * stops, and the other labels start a new take. The speechType "sa_audio" skips recognition and
 * only keeps the file on submit.
 */
package `in`.mtab.android.marutisuzuki.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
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
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.activities.DemandAndRepairs
import `in`.mtab.android.marutisuzuki.activities.SuzukiConnectRequestActivity
import `in`.mtab.android.marutisuzuki.retrofit.ApiClients
import `in`.mtab.android.marutisuzuki.retrofit.Post
import `in`.mtab.android.marutisuzuki.speech_recognition.Audio
import `in`.mtab.android.marutisuzuki.speech_recognition.Config
import `in`.mtab.android.marutisuzuki.speech_recognition.RecordingHelper
import `in`.mtab.android.marutisuzuki.speech_recognition.SpeechModel
import `in`.mtab.android.marutisuzuki.speech_recognition.SpeechRequestModel
import `in`.mtab.android.marutisuzuki.utils.Constants

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Implements RecordingListener so the recorder reports each take back to the dialog, and handles
 * every click itself through onClick.
 */
class SpeechDialog2 : AlertDialog, View.OnClickListener, RecordingHelper.RecordingListener {

    private val demandCode: String
    /**
     * Passed on as SpeechModel.position and, for DemandAndRepairs, used as the suffix of the
     * recording file name.
     */
    private val modelType: Int
    /**
     * Chooses the behaviour: "sa_audio" records without recognition and has a 30 s limit,
     * "Suzuki-Connect" hides add-more and has a 10 s limit, and any other value uses the 7 s
     * default.
     */
    private val speechType: String
    private val activity: Activity
    private val dialogView: View
    private val inputMethodManager: InputMethodManager
    private val TAG = "MainActivity"
    private lateinit var myTimer: CountDownTimer
    /**
     * Countdown length in milliseconds. startCountDown3 overwrites it for the two special speech
     * types before each start.
     */
    private var timerTime: Long = 7000
    /**
     * Rebuilt from every successful recognition response and then used directly as the spinner's
     * backing list.
     */
    private lateinit var audioList: ArrayList<String>
    /**
     * Stays null until the first successful recording. Playback, submit and add-more all read it.
     */
    private var recordedFile: File? = null
    /**
     * Created in onRecordingSucceeded right before each recognition request, because the request's
     * doOnSubscribe shows it.
     */
    lateinit var progressDialog: ProgressDialog


    constructor(activity: Activity, demandCodeKey: String, tagType: Int, speech_type: String) : super(activity) {
        this.demandCode = demandCodeKey
        this.modelType = tagType
        this.speechType = speech_type
        this.activity = activity
        //setup dialog
        dialogView = layoutInflater.inflate(R.layout.speech_dialog, null)
        setView(dialogView)

        // Sets up the idle state: static mic icon and every interactive view routed to onClick.
        dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation).setImageResource(R.drawable.ic_mic_speech)
        dialogView.findViewById<TextView>(ResourceIds.recordButton).setOnClickListener(this)
        dialogView.findViewById<ImageView>(ResourceIds.imgClose).setOnClickListener(this)
        dialogView.findViewById<TextView>(ResourceIds.playAudio).setOnClickListener(this)
        dialogView.findViewById<TextView>(ResourceIds.submit).setOnClickListener(this)
        dialogView.findViewById<ImageButton>(ResourceIds.imgEditPencil).setOnClickListener(this)
        dialogView.findViewById<TextView>(ResourceIds.addMore).setOnClickListener(this)

        dialogView.findViewById<Spinner>(ResourceIds.suggestionSpinner)
                .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // Position 0 is the "-Select Suggestion-" placeholder that showSuggestions inserts, so
            // only real transcripts replace the answer text. The spinner is the AdapterView here,
            // so findViewById on it with its own id returns the spinner itself.
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, arg3: Long) {

                if (i != 0)
                    dialogView.findViewById<EditText>(ResourceIds.etAnswer).setText(adapterView?.findViewById<Spinner>(ResourceIds.suggestionSpinner)?.getItemAtPosition(i).toString())
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }


        // Kept so the pencil button can open the keyboard on the answer field.
        inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

        //set the recording file name as per type

        if (activity is DemandAndRepairs) {
            if (speechType == "sa_audio")
                // setFileName acts on the same RecordingHelper.getInstance() that later starts and
                // stops recording. Most recently, the dialog that was constructed decides the
                // name. For example, tagType 2 in DemandAndRepairs gives regNo followed by
                // "-TEMP_AUDIO-2".
                RecordingHelper.getInstance().setFileName(activity.regNo + "-TEMP_AUDIO-" + speechType)
            else
                RecordingHelper.getInstance().setFileName(activity.regNo + "-TEMP_AUDIO-" + tagType)
        } else if (activity is SuzukiConnectRequestActivity) {
            // Any other host activity leaves the recorder's file name unchanged.
            RecordingHelper.getInstance().setFileName("Suzuki-Connect-TEMP_AUDIO-$speechType")

        }

    }

    /**
     * Runs on the main thread after a recognition response has filled audioList. It puts the top
     * alternative into the editable answer and offers all alternatives in the spinner.
     */
    private fun showSuggestions() {
        try {
            val editText = dialogView.findViewById<EditText>(ResourceIds.etAnswer)
            // The answer box is filled with the first transcript before the placeholder is
            // inserted at index 0. If the list is empty this throws, and the catch resets the
            // layout to "Re-Try".
            editText.setText(audioList[0])
            //add first item for default selection
            audioList.add(0, "-Select Suggestion-")

            //create a ArrayAdapter and setting the list to be displayed in the spinner
            val adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, audioList)
            // The adapter wraps audioList itself, so the placeholder inserted above appears as the
            // spinner's first entry and its default selection.
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            dialogView.findViewById<Spinner>(ResourceIds.suggestionSpinner).setAdapter(adapter)
            //update layout
            updateLayoutState(true)
        } catch (e: Exception) {
            e.toString()
            updateLayoutState(false)
        }

    }

    /**
     * Switches between the "result ready" layout (true) and the empty or failed layout (false).
     * Both leave the record button blue and labelled "Re-Try", so the next tap starts a fresh
     * recording.
     */
    @SuppressLint("SetTextI18n")
    private fun updateLayoutState(Show: Boolean) {
        if (Show) {

            dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation).setImageResource(R.drawable.ic_mic_speech)
            dialogView.findViewById<LinearLayout>(ResourceIds.playbackLayout).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(ResourceIds.playAudio).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(ResourceIds.recordButton).setBackgroundDrawable(activity.resources.getDrawable(R.drawable.custom_alert_bg_blue))
            dialogView.findViewById<TextView>(ResourceIds.recordButton).text = "Re-Try"

            // Non-sa_audio types show the recognition UI: spinner, answer box and submit. Add-more
            // is offered only when the type is not "Suzuki-Connect".
            if (speechType != "sa_audio") {
                dialogView.findViewById<Spinner>(ResourceIds.suggestionSpinner).visibility = View.VISIBLE
                if (speechType == "Suzuki-Connect") {
                    dialogView.findViewById<TextView>(ResourceIds.addMore).visibility = View.GONE
                    dialogView.findViewById<View>(ResourceIds.addMoreDivider).visibility = View.GONE
                } else {
                    dialogView.findViewById<TextView>(ResourceIds.addMore).visibility = View.VISIBLE
                    dialogView.findViewById<View>(ResourceIds.addMoreDivider).visibility = View.VISIBLE
                }
                dialogView.findViewById<TextView>(ResourceIds.submit).visibility = View.VISIBLE
                dialogView.findViewById<LinearLayout>(ResourceIds.answerLayout).visibility = View.VISIBLE
            } else {
                // sa_audio has no transcript, so only playback and submit are revealed and the
                // answer layout is left as it was.
                dialogView.findViewById<TextView>(ResourceIds.addMore).visibility = View.GONE
                dialogView.findViewById<View>(ResourceIds.addMoreDivider).visibility = View.GONE
                dialogView.findViewById<TextView>(ResourceIds.submit).visibility = View.VISIBLE
            }
        } else {
            // INVISIBLE rather than GONE keeps the space these views take, so the dialog does not
            // change height between states.
            dialogView.findViewById<LinearLayout>(ResourceIds.answerLayout).visibility = View.INVISIBLE
            dialogView.findViewById<Spinner>(ResourceIds.suggestionSpinner).visibility = View.INVISIBLE
            dialogView.findViewById<LinearLayout>(ResourceIds.playbackLayout).visibility = View.INVISIBLE
            dialogView.findViewById<TextView>(ResourceIds.playAudio).visibility = View.INVISIBLE

            dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation).setImageResource(R.drawable.ic_mic_speech)
            dialogView.findViewById<TextView>(ResourceIds.recordButton).setBackgroundDrawable(activity.resources.getDrawable(R.drawable.custom_alert_bg_blue))
            dialogView.findViewById<TextView>(ResourceIds.recordButton).text = "Re-Try"

        }
    }

    /**
     * The timer updates the on-screen countdown once a second. If it runs out, it stops the
     * recording the same way a manual "Stop" tap does.
     */
    private fun startCountDown3() {

        if (speechType == "sa_audio") {
            timerTime = 30000
        } else if (speechType == "Suzuki-Connect") {
            timerTime = 10000
        }

        myTimer = object : CountDownTimer(timerTime, 1000) {

            @SuppressLint("SetTextI18n")
            override fun onTick(leftTimeInMilliseconds: Long) {
                // Example: with the 7000 ms default the first tick sees about 6999 ms, giving 6
                // seconds and the text "Speak For 06 Seconds". The % 60 only matters for values of
                // a minute or more, which the timer lengths here never reach.
                val seconds = leftTimeInMilliseconds / 1000

                val secondsText = DecimalFormat("00").format(seconds % 60)

                dialogView.findViewById<TextView>(ResourceIds.tvCountdown).text = "Speak For $secondsText Seconds"
            }

            override fun onFinish() {
                dialogView.findViewById<TextView>(ResourceIds.tvCountdown).text = ""
                RecordingHelper.getInstance().stopRecording()
                dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation).setImageResource(R.drawable.ic_mic_speech)

            }
        }.start()
    }

    /**
     * Shows the playback countdown over the player. It cannot be cancelled by back or an outside
     * touch, so it stays up while the clip plays.
     */
    private fun showPlaybackDialog(playbackTime: Long, mediaPlayer: MediaPlayer) {
        val mDialog: AlertDialog
        mDialog = CountDownDialog(activity, playbackTime, "", mediaPlayer)
        if (mDialog.window != null)
            mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.setCancelable(false)
        mDialog.show()
        resizeWindow(mDialog)
    }

    /**
     * Must run after startCountDown3, because the catch block cancels myTimer, and that lateinit
     * timer is only assigned there.
     */
    @SuppressLint("SetTextI18n")
    private fun startRecording3() {

        try {

            // Resets the layout first, which labels the button "Re-Try". The two lines below must
            // follow so the label ends as "Stop", the value onClick reads to route the next tap to
            // stopping.
            updateLayoutState(false)

            dialogView.findViewById<TextView>(ResourceIds.recordButton).text = "Stop"
            dialogView.findViewById<TextView>(ResourceIds.recordButton).setBackgroundDrawable(activity.resources.getDrawable(R.drawable.custom_alert_bg_red))
            RecordingHelper.getInstance().startRecording(activity, this)

        } catch (e: Exception) {
            e.printStackTrace()
            myTimer.cancel()
            dialogView.findViewById<TextView>(ResourceIds.tvCountdown).text = ""
            updateLayoutState(false)
            Toast.makeText(activity, "Unable to start recording", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Packs the current answer text, including any manual edits made after the pencil tap, and the
     * recorded file into a SpeechModel. It needs recordedFile to be set, because the !! on its
     * name throws a NullPointerException otherwise.
     */
    private fun sendResultToActivity() {
        val dModel = SpeechModel(position = modelType)
        dModel.audioText = dialogView.findViewById<EditText>(ResourceIds.etAnswer).text.toString()
        dModel.filePath = recordedFile?.absolutePath.toString()
        dModel.isAudioAvailable = true
        dModel.demand_code = demandCode
        dModel.tempFileName = recordedFile?.name!!
        // Only these two activity types receive the model, through their own callbacks. Any other
        // host gets nothing.
        if (activity is DemandAndRepairs)
            activity.onAudioRecorded(speechType, dModel)
        else if (activity is SuzukiConnectRequestActivity)
            activity.onSpeechRecognized(speechType, dModel)
    }

    /**
     * Example: a 1080×1920 px screen gives width (1080×0.5)/2 = 270 px and height 960 px, centred.
     */
    private fun resizeWindow(configureDailog: AlertDialog) {
        // Size the dialog relative to the screen
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val windowHeight = displayMetrics.heightPixels
        val windowWidth = displayMetrics.widthPixels
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(configureDailog.window!!.attributes)
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = (windowWidth * 0.5f).toInt() / 2
        layoutParams.height = (windowHeight * 0.5f).toInt()
        configureDailog.window!!.attributes = layoutParams
    }

    /**
     * Reads the whole file into a buffer sized from its length and returns it as Base64. NO_WRAP
     * keeps the result on one line with no newline characters, ready to embed in the JSON request
     * body.
     */
    @Throws(IOException::class)
    fun encodeFile(inputFile: File): String {
        val size = inputFile.length().toInt()
        val bytes = ByteArray(size)
        val buf = DataInputStream(FileInputStream(inputFile))
        val readBytes = buf.read(bytes)
        Log.i(TAG, "$readBytes read from input file.")
        buf.close()

        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * Posts the request on the IO scheduler and handles the result on the main thread, where the
     * progress dialog is shown on subscribe and dismissed on the first item or on error. The API
     * key comes from the "MarutiSuzuki" shared preferences.
     */
    @SuppressLint("CheckResult")
    fun sendSpeechRequest(gSRequest: SpeechRequestModel) {
        //get reference to sp file
        val spGoogleKey: String?
        val sp: SharedPreferences = activity.getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
        spGoogleKey = sp.getString("google_key_speech", "")

        val apiService: Post = ApiClients.getSpeechRetrofitClient().create(Post::class.java)
        apiService.getSpeechRecognition(spGoogleKey!!, gSRequest).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { progressDialog.show() }
                .doOnNext { progressDialog.dismiss() }
                .doOnError { progressDialog.dismiss() }

                .subscribe({ model ->
                    if (model != null && model.results.size > 0) {
                        // Only the first result is used. Its alternatives are copied in the order
                        // the service returned them, so index 0, which goes into the answer box,
                        // is the first alternative.
                        audioList = ArrayList()

                        Log.wtf("message", "" + model.results)
                        var i = 0

                        val size: Int = (model.results[0].alternatives.size)
                        // The size check guards the do-while, which would otherwise read index 0
                        // of an empty list once.
                        if (size > 0) do {
                            val transcript: String = model.results[0].alternatives[i].transcript
                            audioList.add(transcript)
                            i++
                        } while (i < size)

                        showSuggestions()

                    } else {
                        // A response with no results is treated like a failure: the answer UI is
                        // hidden and the button offers "Re-Try".
                        updateLayoutState(false)
                    }

                }) { throwable ->
                    throwable.printStackTrace()
                    Log.e("message", Unit.toString())
                    updateLayoutState(false)
                }


    }


    /**
     * true starts the animation, the countdown and the recorder, in that order. false cancels the
     * countdown and stops the recorder. In both cases the outcome comes back through
     * onRecordingSucceeded or onRecordingFailed, because this dialog was passed to startRecording
     * as listener.
     */
    private fun toggleRecording(start: Boolean) {
        if (start) {
            Glide.with(activity).load(R.raw.recording_animate).apply(RequestOptions())
                    .timeout(60000)
                    .into(dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation))

            Glide.with(activity).load(R.raw.recording_animate).apply(RequestOptions())
                    .timeout(60000)

                    .into(dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation))
            startCountDown3()

            startRecording3()
        } else {
            myTimer.cancel()
            dialogView.findViewById<TextView>(ResourceIds.tvCountdown).text = ""
            RecordingHelper.getInstance().stopRecording()
            dialogView.findViewById<ImageView>(ResourceIds.imgMicAnimation).setImageResource(R.drawable.ic_mic_speech)
        }
    }

    /**
     * prepare() is synchronous, so duration in milliseconds is known before the playback dialog is
     * sized to it, and playback starts only after that dialog is shown.
     */
    private fun playRecording() {
        val mp = MediaPlayer()
        val mediaPath = Uri.parse(recordedFile?.absolutePath)
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mp.setDataSource(activity, mediaPath)
        mp.prepare()
        showPlaybackDialog(mp.duration.toLong(), mp)
        mp.start()
    }

    /**
     * Views are matched by their R.id values, and each branch below corresponds to one of the
     * listeners set in the constructor.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_close -> {
                dismiss()
                // The dialog is dismissed first, and then any countdown and recording in progress are stopped.
                if (::myTimer.isInitialized) myTimer.cancel()
                RecordingHelper.getInstance().stopRecording()
            }
            // Recording is blocked while the device is offline, because the clip is normally sent
            // for recognition right after it stops.
            R.id.record_button -> if (Constants.isNetworkAvailable(activity)) {
                val text = findViewById<TextView>(ResourceIds.recordButton)!!.text
                // The label is the state: "RECORD VOICE" or "Re-Try" means idle, so the tap
                // starts, and anything else (normally "Stop") means a take is running, so the tap
                // stops it.
                if (text == "RECORD VOICE" || text == "Re-Try")
                    toggleRecording(true)
                else
                    toggleRecording(false)
            } else
                Toast.makeText(activity, "Please check your connection", Toast.LENGTH_SHORT).show()
            R.id.play_audio -> playRecording()
            R.id.submit -> {
                if (speechType == "sa_audio") {
                    // The sa_audio type is never sent for recognition. The recording is kept in
                    // a static field, and the early return skips sendResultToActivity and the second
                    // dismiss.
                    DemandAndRepairs.saAudioFile = recordedFile
                    dismiss()
                    if (this.activity is DemandAndRepairs)
                        (this.activity as DemandAndRepairs).setAudioIcon()
                    return
                } else
                    sendResultToActivity()


                // Reached only for non-sa_audio types, after the result has been handed to the
                // activity.
                dismiss()
            }
            // Enables the answer field for manual correction and asks for the soft keyboard. The
            // edited text is what sendResultToActivity later reads.
            R.id.img_edit_pencil -> {
                val etAnswer = dialogView.findViewById<EditText>(ResourceIds.etAnswer)

                etAnswer.isEnabled = true
                etAnswer.requestFocus()
                inputMethodManager.showSoftInput(etAnswer, InputMethodManager.SHOW_IMPLICIT)
            }

            // Passes the current result to DemandAndRepairs and asks it to add an empty demand.
            // The dialog stays open, and other host activities ignore this button.
            R.id.add_more -> {

                if (activity is DemandAndRepairs) {
                    sendResultToActivity()
                    activity.addEmptyDemand(true)
                }

            }
        }
    }

    /**
     * Mirrors the stop path of toggleRecording and then shows the failed layout. The isInitialized
     * check avoids an UninitializedPropertyAccessException if no countdown has been created yet.
     */
    override fun onRecordingFailed(e: Exception?) {

        Log.d("error", e?.printStackTrace().toString())
        if (::myTimer.isInitialized) myTimer.cancel()
        dialogView.findViewById<TextView>(ResourceIds.tvCountdown).text = ""
        updateLayoutState(false)
        Toast.makeText(activity, "Recording failed, please try again", Toast.LENGTH_SHORT).show()
    }

    /**
     * Called with the finished clip. The isShowing check drops results that arrive after the
     * dialog was closed, so no request is sent and no views are updated.
     */
    override fun onRecordingSucceeded(output: File) {
        Log.w(TAG, "succeed")
        if (!isShowing) return
        try {
            recordedFile = output

            // For recognition types the ProgressDialog must exist before sendSpeechRequest
            // subscribes, because doOnSubscribe calls show() on it. An encoding or
            // request-building exception falls to the catch and shows the failed layout.
            if (speechType != "sa_audio") {
                progressDialog = ProgressDialog(activity)
                progressDialog.setMessage("Please wait..")
                progressDialog.setCancelable(false)

                val base64 = encodeFile(output)
                val gSRequest = SpeechRequestModel(Audio(base64), Config())
                sendSpeechRequest(gSRequest)
            } else {
                // sa_audio needs no recognition, so playback and submit are shown right away.
                updateLayoutState(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            updateLayoutState(false)
        }

    }

}
