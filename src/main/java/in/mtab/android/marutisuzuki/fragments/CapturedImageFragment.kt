/*
 * Shows a captured image and turns it into a confirmed text value through two phases of server
 * calls on the activity's ScanViewModel. The first submit uploads the file and keeps the returned
 * job id. fetchPrediction then asks for the characters, pads them to 17 slots for
 * PredictionAdapter and switches the button text to "Done". That button text is the only state
 * separating the two phases. jobId, predictedValue and predictionValues are filled in the first
 * phase, before "Done" appears, and the second phase relies on them. A "Success" reply finishes
 * the activity with the value in the zxing scan result extra.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.client.android.Intents
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.adapters.PredictionAdapter
import `in`.mtab.android.marutisuzuki.model.PredictionValues
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.setTextColor
import `in`.mtab.android.marutisuzuki.viewmodels.ScanViewModel
import java.io.File

/**
 * The picture taken in a VIN scanner, read by the server: the first tap on submit uploads it and
 * fetches the prediction, the next one submits the (corrected) value. The accepted value goes back
 * to the scanner's caller as the scan result, so it arrives like a scanned barcode. Cancel returns
 * to the camera.
 */
class CapturedImageFragment : Fragment() {

    companion object {
        /**
         * The arguments travel in a Bundle so they survive fragment recreation. onViewCreated
         * reads imagePath and scanType with !!, so both must be non-null. scanInitiateScreen may
         * be null and is passed back to the caller unchanged.
         */
        fun getInstance(imagePath: String, scanType: String, scanInitiateScreen: String?) =
            CapturedImageFragment().apply {
                arguments = Bundle().apply {
                    putString("imagePath", imagePath)
                    putString("scanType", scanType)
                    putString("scanInitiateScreen", scanInitiateScreen)
                }
            }
    }

    private lateinit var scanViewModel: ScanViewModel
    private val predictionValues = ArrayList<PredictionValues>()
    /**
     * Set by the upload callback, then sent with both the prediction request and the final
     * submission.
     */
    private var jobId = ""
    /**
     * Plain text of the first prediction, kept to tell at submission whether the value was
     * changed.
     */
    private var predictedValue = ""
    /**
     * Copy of plate_ET's text, refreshed by the watcher after every change. It is used only for
     * the modified flag.
     */
    private var enteredText = ""
    private var scanType = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_captured_image, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host's view model, whose loading callback shows the host's progress dialog.
        scanViewModel = ViewModelProviders.of(requireActivity()).get(ScanViewModel::class.java)
        // Uppercased once, so the server calls and the messages all use it that way; for example,
        // "vin" becomes "VIN".
        scanType = arguments?.getString("scanType")!!.uppercase()
        view.findViewById<ImageView>(R.id.back_IV)
            .setImageURI(Uri.fromFile(File(arguments?.getString("imagePath")!!)))
        view.findViewById<TextView>(R.id.cancel_TV).setOnClickListener { parentFragmentManager.popBackStack() }
        view.findViewById<Button>(R.id.submit_BN).setOnClickListener { onSubmitClicked() }
        view.findViewById<EditText>(R.id.plate_ET).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                enteredText = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    private fun onSubmitClicked() {
        // Checked before either phase, so nothing is uploaded or submitted offline. showMessage
        // also makes the button visible again.
        if (!Constants.isNetworkAvailable(requireActivity())) {
            showMessage(getString(R.string.no_internet))
            return
        }
        val submit = requireView().findViewById<Button>(R.id.submit_BN)
        val plate = requireView().findViewById<EditText>(R.id.plate_ET)
        if (submit.text != "Done") {
            // Hidden so the button cannot be tapped again during the upload. Both
            // fetchPrediction's success path and showMessage make it visible again.
            submit.visibility = View.INVISIBLE
            scanViewModel.uploadImage(scanType, File(arguments?.getString("imagePath")!!), {
                jobId = it
                fetchPrediction()
            }, { showMessage(it) })
        } else {
            val typed = ArrayList<PredictionValues>()
            // When any slot holds a character, plate_ET is rewritten from the non-blank slots
            // only. The value read next then comes from predictionValues, not from what was typed
            // into plate_ET earlier.
            predictionValues.filter { it.char != "" }.forEach { typed.add(PredictionValues("", it.char, "")) }
            if (typed.size > 0) plate.setText(setTextColor(typed))
            val value = plate.text.toString().trim()
            // An empty result after trimming, for example all slots blank and nothing typed, stops
            // here before any request is sent.
            if (value.isEmpty()) {
                showMessage("Please Enter a Valid $scanType Number")
                return
            }
            // The watcher also fires on the setText above, so enteredText holds the text now in
            // plate_ET. The comparison ignores case, so "ab12" against "AB12" counts as
            // unmodified.
            val modified = !enteredText.equals(predictedValue, true)
            scanViewModel.submitRegistration(jobId, modified, value, {
                // Only a reply equal to "Success", in any case, finishes the activity. Any other
                // reply leaves the screen open for an edit or a recapture.
                if (it.equals("Success", true)) {
                    val intent = Intent(Intents.Scan.ACTION)
                    intent.putExtra(Intents.Scan.RESULT, value)
                    intent.putExtra("scanInitiateScreen", arguments?.getString("scanInitiateScreen"))
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    requireActivity().finish()
                } else showMessage("$scanType number is not correct. Please recapture or edit it")
            }, { showMessage(it) })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun fetchPrediction() {
        val submit = requireView().findViewById<Button>(R.id.submit_BN)
        // Disabled until the prediction call answers, whether with data or with an error, so it
        // cannot be tapped twice in between.
        submit.isEnabled = false
        scanViewModel.requestPrediction(jobId, 1000L, "M", scanType, requireContext(), { data ->
            submit.isEnabled = true
            if (data.size > 0) {
                // Replaces any earlier prediction, so a repeated fetch does not append to old
                // characters.
                predictionValues.clear()
                predictionValues.addAll(data)
                val dataSize = predictionValues.size
                // The VIN has 17 characters; missing ones are blank slots to type into.
                for (i in 1..17 - dataSize) {
                    // With 14 predicted characters the loop adds 3 blanks. With 17 or more, the
                    // range 1..0 or a lower one is empty, and nothing is added.
                    predictionValues.add(PredictionValues("", "", ""))
                }
                requireView().findViewById<LinearLayout>(R.id.values_LL).visibility = View.VISIBLE
                // The single text field is hidden in favour of the per-character list, but it
                // still holds the prediction for the submission step.
                requireView().findViewById<EditText>(R.id.plate_ET).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recycler_regvalues).apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    // The adapter receives the unpadded server count alongside the padded list.
                    adapter = PredictionAdapter(context, predictionValues, this, dataSize)
                }
                submit.text = "Done"
                submit.visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.plate_ET).setText(setTextColor(data))
                // Kept as plain text for the modified check made at submission.
                predictedValue = setTextColor(data).toString()
            } else showMessage("We are not able to detect the scanned value. Please recapture")
        }, {
            submit.isEnabled = true
            showMessage(it)
        })
    }

    private fun showMessage(msg: String) {
        // Every message makes the button visible again, which lets the user continue after an
        // upload hid it.
        requireView().findViewById<Button>(R.id.submit_BN).visibility = View.VISIBLE
        AlertDialog.Builder(requireActivity()).apply {
            setTitle("Alert")
            setMessage(msg)
            setPositiveButton("Ok") { dialog, _ -> dialog.dismiss() }
        }.show()
    }
}
