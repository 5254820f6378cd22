/*
 * Drives the tyre-details and other-checks step of a PDI job card. It binds a list of tyre rows
 * and a three-column grid of car images to the activity-scoped PdiJobCardViewModel. onViewCreated
 * builds the tyre list, requests tyre makes, installs the save and validation callbacks on the
 * view model, then seeds and binds the car-image list. openIntent records which image slot is
 * being captured and calls ConstantsPdi.getResource. onActivityResult handles request codes 1 and
 * 2 by passing a thumbnail and a file path to addValue, which writes them into the matching slots.
 * Remarks can also be filled from speech input through speechRecognitionFinished, which stores the
 * recording path in ConstantsPdi.mAudioPath.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.b.TyreDetailAdapter
import `in`.mtab.android.marutisuzuki.adapters.UploadImageAdapter2
import `in`.mtab.android.marutisuzuki.dialogs.CountDownDialog
import `in`.mtab.android.marutisuzuki.dialogs.SingleMessageDialog
import `in`.mtab.android.marutisuzuki.dialogs.SpeechDialog
import `in`.mtab.android.marutisuzuki.model.BatteryMakeResultResponse
import `in`.mtab.android.marutisuzuki.model.UploadCarImage
import `in`.mtab.android.marutisuzuki.speech_recognition.SpeechModel
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.MarginDecorator
import `in`.mtab.android.marutisuzuki.utils.getDimensions
import `in`.mtab.android.marutisuzuki.utils.getImageThumb
import `in`.mtab.android.marutisuzuki.utils.getVideoThumb
import `in`.mtab.android.marutisuzuki.utils.mandatoryField
import `in`.mtab.android.marutisuzuki.utils.showMessage
import `in`.mtab.android.marutisuzuki.viewmodels.PdiJobCardViewModel
import java.io.File
import java.io.IOException

class TyreDetailsAndOthersFragment : Fragment() {

    /**
     * Copied from homeViewModel.jobCardType in onViewCreated. The value 20 skips setting the
     * remarks in showRecycleView, and the value 30 keeps the existing imageUri in addValue.
     */
    private var cardType: Int = 0
    lateinit var homeViewModel: PdiJobCardViewModel
    /**
     * Created in showTyreTypeRecycleType and null until then. The fetchTyreMakes success callback
     * and validateTyreList both dereference it with !!, so it must be built before those run.
     */
    private var tyreDetailsAdapter: TyreDetailAdapter? = null
    /**
     * Set in openIntent and restored from saved state, so addValue must not run before a capture
     * has been opened.
     */
    private lateinit var selectedImageName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring the slot name lets a capture result that arrives after the fragment is
        // recreated still be matched in addValue.
        savedInstanceState?.getString("selectedImageName")?.let { selectedImageName = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard is needed because reading a lateinit property before openIntent has set it
        // throws.
        if (::selectedImageName.isInitialized) outState.putString("selectedImageName", selectedImageName)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to requireActivity() shares one view model with the activity's other fragments,
        // so carImages and pdiJobCardDetails outlive this view.
        homeViewModel = ViewModelProviders.of(requireActivity()).get(PdiJobCardViewModel::class.java)
        cardType = homeViewModel.jobCardType
        view.findViewById<EditText>(ResourceIds.remarksEditText)?.setText(
            homeViewModel
                .pdiJobCardDetails.REMARKS
        )
        Log.e("CounterMeasure", "DTC: " + homeViewModel.pdiJobCardDetails.DTC_YN)
        Log.e("CounterMeasure", "DTC: " + homeViewModel.pdiJobCardDetails.BATTERY_SCAN_TYPE)
        Log.e("CounterMeasure", "DTC: " + homeViewModel.pdiJobCardDetails.VIN_SCAN_TYPE)
        Log.e(
            "CounterMeasure",
            "counter_measure: " + homeViewModel.pdiJobCardDetails.PDI_COUNTERMEASURE_DTL
        )

        view.findViewById<TextView>(ResourceIds.uploadedCarImageLabel).text =
            resources.getString(R.string.uploaded_car_image)
                .mandatoryField()
        // Order matters here: the tyre adapter must exist before getTyreMakeMaster's success
        // callback uses it, and lambda must install validation before any save can run.
        showTyreTypeRecycleType()
        getTyreMakeMaster()
        lambda()
        showRecycleView()
    }

    private fun lambda() {
        // saveCheck just forwards to validationCheck. The !! throws if validationCheck is null,
        // and the next statement assigns it.
        homeViewModel.saveCheck = {
            homeViewModel.validationCheck?.invoke()!!
        }

        // Copies the remarks text into the job card first, so it is saved even when validation
        // fails. The && stops early, so tyre rows are not checked while an image is missing.
        homeViewModel.validationCheck = {
            view?.findViewById<EditText>(ResourceIds.remarksEditText)?.apply {
                homeViewModel.pdiJobCardDetails.REMARKS = this.text.toString()
            }
            validateCarImageList() && validateTyreList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_tyre_details_and_others, container, false)

    private fun showRecycleView() {
        // Seeds the list only when it is empty, so re-creating the view does not add the defaults
        // again. serverFileName is the user name, an underscore, then the image name with spaces
        // turned into underscores; for example, user "u1" and "Front View" give "u1_Front_View".
        // The ConstantsPdi entries are changed in place and added by reference.
        if (homeViewModel.carImages.size == 0) {
            ConstantsPdi.dummyImagesDetails.map {
                it.apply {
                    this.serverFileName =
                        homeViewModel.getUserName() + "_" + this.imageName.replace(" ", "_")
                }
            }
            homeViewModel.carImages.addAll(ConstantsPdi.dummyImagesDetails)
            // When the view model holds a currentImage, it is added after the default slots.
            homeViewModel.currentImage?.let { homeViewModel.carImages.add(it) }
        }


        if (cardType != 20) {
            requireView().findViewById<EditText>(ResourceIds.remarksEditText)
                .setText(
                    homeViewModel.pdiJobCardDetails.REMARKS
                )
        }

        requireView().findViewById<RecyclerView>(ResourceIds.carImagesRecyclerView).apply {
            isNestedScrollingEnabled = false
            // Three columns in a vertical grid; nested scrolling is off so the grid scrolls with
            // its parent.
            layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            adapter = UploadImageAdapter2(
                this@TyreDetailsAndOthersFragment,
                homeViewModel.carImages, cardType
            )
        }
    }

    private fun validateCarImageList(): Boolean {
        var allMandatoryFilled = true
        for (imageData in homeViewModel.carImages) {
            // Each entry needs a non-empty imageUri, except one whose name is exactly "Car Video"
            // (case-sensitive). The method returns false at the first miss, and an empty list
            // yields true.
            allMandatoryFilled = imageData.imageName.equals("Car Video") || !imageData
                .imageUri.isNullOrEmpty()
            if (!allMandatoryFilled) return false
        }
        return allMandatoryFilled
    }

    private fun validateTyreList(): Boolean {
        var flag = false
        // Returns false when the tyre list view cannot be found.
        view?.findViewById<RecyclerView>(ResourceIds.tyreDetailsRecyclerView) ?: return flag
        // Iterates only over the children the RecyclerView currently has attached, so with zero
        // children the result stays false.
        for (i in 0 until requireView().findViewById<RecyclerView>(ResourceIds.tyreDetailsRecyclerView).childCount) {
            val view =
                requireView().findViewById<RecyclerView>(ResourceIds.tyreDetailsRecyclerView).getChildAt(i)
            val viewHolder =
                requireView().findViewById<RecyclerView>(ResourceIds.tyreDetailsRecyclerView).getChildViewHolder(
                    view
                ) as TyreDetailAdapter.TyreViewHolder
            // The loop continues while isRowEmpty returns true. The first false ends it and
            // becomes the result, so true means every visited row passed.
            flag = tyreDetailsAdapter!!.isRowEmpty(viewHolder.itemView, homeViewModel, i)
            if (!flag) break
        }
        return flag
    }

    /**
     * The slot match is a case-insensitive contains, so every slot whose name includes
     * selectedImageName gets the thumbnail. For example, "Front" matches both "Front View" and
     * "Front Left View".
     */
    private fun addValue(fileTokenImage: Bitmap?, filePath: String) {
        homeViewModel.loadingInProgress = true
        for (data in homeViewModel.carImages) {
            if (data.imageName.contains(selectedImageName, true)) {
                data.bitmapImage = fileTokenImage
                if(cardType == 30) continue
                data.imageUri = filePath
            }
        }
        // If the image grid is gone, the model data has still been updated. The method only shows
        // the message and skips the refresh.
        val adapter = if (view?.findViewById<RecyclerView>(ResourceIds.carImagesRecyclerView) != null) {
            requireView().findViewById<RecyclerView>(ResourceIds.carImagesRecyclerView).adapter
        } else {
            activity?.showMessage(
                "Corrupt Image \n Unable to attach.Please try again."
            )
            return
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled capture leaves the slot untouched.
        if (resultCode == Activity.RESULT_OK) {
            val fileTokenImage: Bitmap?
            // 1: captured image, 2: recorded video
            when (requestCode) {
                1 -> {
                    // The capture path is read from the shared static
                    // ConstantsPdi.mCurrentFilePath rather than from the result intent.
                    val in1 = File(ConstantsPdi.mCurrentFilePath)
                    //Image Compressions:
                    val newPath = ConstantsPdi.compressImage(
                        requireContext(),
                        in1.absolutePath, homeViewModel.getUserName()
                    )
                    // When compression wrote a different file, the uncompressed original is
                    // deleted and the shared path is moved to the new file. Paths are compared
                    // case-insensitively, and an equal path keeps the original.
                    if (!newPath.equals(
                            in1.absolutePath, ignoreCase = true) && in1.exists()) {
                        in1.delete()
                        ConstantsPdi.mCurrentFilePath = newPath
                    }
                    fileTokenImage = getImageThumb(newPath)
                    addValue(fileTokenImage, newPath)
                }
                2 -> {
                    fileTokenImage = getVideoThumb(ConstantsPdi.mCurrentFilePath)
                    addValue(fileTokenImage, ConstantsPdi.mCurrentFilePath)
                }
            }
        }
    }

    /**
     * Uses the same formula as serverFileName in showRecycleView: user name, an underscore, then
     * the name with spaces replaced by underscores.
     */
    private fun getImageName(imageName: String) = homeViewModel.getUserName() + "_" + imageName.replace(
        " ",
        "_"
    )

    fun openIntent(
        openType: String,
        uploadCarImage: UploadCarImage
    ) {
        val fileImageName: String
        val cameraType: Int
        selectedImageName = uploadCarImage.imageName
        // "car" selects camera type 2 and "normal" selects type 1. Any other openType returns
        // early, but selectedImageName has already been overwritten.
        when {
            openType == "car" -> {
                fileImageName = getImageName(selectedImageName)
                cameraType = 2
            }
            openType == "normal" -> {
                fileImageName = getImageName(selectedImageName)
                cameraType = 1
            }
            else -> return
        }

        ConstantsPdi.getResource(
            fileImageName,
            cameraType,
            homeViewModel.getUserName(),
            this,
            100
        )
    }

    /**
     * Centers the dialog at a quarter of the screen width and half its height. For example, a
     * 1080x1920 display gives 1080*0.5=540, then /2=270 wide and 960 high. It is called after
     * show() in startCountDown.
     */
    private fun getHeightAndWidth(dialog: AlertDialog) {
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        lp.gravity = Gravity.CENTER
        lp.width = ((width * 0.50f).toInt()) / 2
        lp.height = (height * 0.50f).toInt()
        dialog.window?.attributes = lp
    }

    private fun startCountDown(
        audioTime: Long,
        mplayer: MediaPlayer
    ) {
        // MediaPlayer.duration is in milliseconds, so that unit reaches the dialog. An empty
        // string is passed as the text, and the dialog below cannot be dismissed by touch or back.
        val cdd = CountDownDialog(
            requireActivity(),
            audioTime,
            "",
            mplayer
        )
        cdd.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        cdd.setCanceledOnTouchOutside(false)
        cdd.setCancelable(false)
        cdd.show()
        getHeightAndWidth(cdd)
    }

    private fun playAudio() {
        // If setDataSource or prepare throws IOException, only the stack trace is printed and
        // execution still reaches duration and start.
        val mplayer = MediaPlayer() // Providing a new MediaPlayer
        val myUri: Uri = Uri.parse(ConstantsPdi.mAudioPath)
        mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        try {
            mplayer.setDataSource(requireContext(), myUri)
        } catch (e1: IOException) {
            e1.printStackTrace()
        }

        try {
            mplayer.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The countdown dialog is shown before playback starts, and both receive the same player.
        startCountDown(mplayer.duration.toLong(), mplayer)
        mplayer.start()
    }

    private fun saAudioClickOption(view: View?) {
        // With no saved audio, recording starts directly. Otherwise a popup offers three actions,
        // which are dispatched by their title text.
        if (ConstantsPdi.mAudioPath.isNullOrBlank()) {
            startRecording()
        } else {
            val popup = PopupMenu(requireContext(), view!!)
            popup.menu.add("Record New")
            popup.menu.add("Delete Audio")
            popup.menu.add("Play Audio")
            popup.show()

            popup.setOnMenuItemClickListener { item ->
                when (item.title.toString()) {
                    "Play Audio" -> playAudio()
                    "Record New" -> {
                        ConstantsPdi.mAudioPath = ""
                        requireView().findViewById<ImageView>(ResourceIds.audioImageView)
                            .setImageResource(R.drawable.ic_audio_record)
                        startRecording()
                    }
                    "Delete Audio" -> {
                        val fileDel = File(ConstantsPdi.mAudioPath)
                        // The stored path is cleared only when the file is actually deleted, but
                        // the icon is reset either way.
                        if (fileDel.delete()) ConstantsPdi.mAudioPath = ""
                        requireView().findViewById<ImageView>(ResourceIds.audioImageView)
                            .setImageResource(R.drawable.ic_audio_record)
                    }
                }
                // Returning false reports the click as not consumed.
                false
            }
        }
    }

    private fun startRecording() {
        val speechDialog = SpeechDialog(this, "M TAB", homeViewModel.getUserName())
        speechDialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        speechDialog.setCanceledOnTouchOutside(false)
        speechDialog.setCancelable(false)
        speechDialog.show()
    }

    /**
     * Writes the recognised text into remarks and keeps the recording path. The icon switches to
     * play only when the path has characters left after trimming everything up to and including
     * the space character.
     */
    fun speechRecognitionFinished(speechmod: SpeechModel) {
        requireView().findViewById<EditText>(ResourceIds.remarksEditText).setText(speechmod.audioText)
        ConstantsPdi.mAudioPath = speechmod.filePath
        requireView().findViewById<EditText>(ResourceIds.remarksEditText).setText(speechmod.audioText)
        requireView().findViewById<ImageView>(ResourceIds.audioImageView).setImageResource(
            if (speechmod.filePath
                    .trim { it <= ' ' }.isEmpty()
            ) R.drawable.ic_audio_record else R.drawable.ic_audio_play
        )
    }

    private fun getTyreMakeMaster() {

        // When offline, the fetch is not attempted and no retry is scheduled; an alert is shown
        // instead.
        if (!ConstantsPdi.isNetworkAvailable(requireActivity())) {
            val msg = getString(R.string.no_internet)
            showAlert(msg)
            return
        }

        // On success the make list goes to the tyre adapter; on failure the returned message is
        // shown in the same alert used for no network.
        homeViewModel.fetchTyreMakes({ tyreMakeMaster: List<BatteryMakeResultResponse> ->
            tyreDetailsAdapter!!.updateBatteryMakes(tyreMakeMaster)
        }, { msg: String ->
            showAlert(msg)
        })
    }

    private fun showAlert(msg: String) {
        // Uses "PDI" as the title and can only be closed from inside the dialog.
        val customMessageDialog = SingleMessageDialog(requireActivity(), msg, "PDI")
        customMessageDialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        customMessageDialog.setCancelable(false)
        customMessageDialog.show()
    }

    private fun showTyreTypeRecycleType() {
        // Appends the mandatory marker to the text currently in each of the three column headers.
        requireView().findViewById<TextView>(ResourceIds.firstTyreHeader).text =
            requireView().findViewById<TextView>(ResourceIds.firstTyreHeader).text.toString().mandatoryField()

        requireView().findViewById<TextView>(ResourceIds.secondTyreHeader).text =
            requireView().findViewById<TextView>(ResourceIds.secondTyreHeader).text.toString().mandatoryField()

        requireView().findViewById<TextView>(ResourceIds.thirdTyreHeader).text =
            requireView().findViewById<TextView>(ResourceIds.thirdTyreHeader).text.toString().mandatoryField()


        // Five fixed rows; their order sets the row indices that validateTyreList passes to
        // isRowEmpty.
        val tyreNames = arrayListOf(
            "Front Right",
            "Front Left",
            "Rear Right",
            "Rear Left",
            "Spare",
        )
        // The adapter receives the job card details and batteryMakes from the view model directly,
        // so row edits can reach the shared job card.
        tyreDetailsAdapter =
            TyreDetailAdapter(tyreNames, requireContext(), homeViewModel.jobCardType, homeViewModel.pdiJobCardDetails, homeViewModel.batteryMakes)
        requireView().findViewById<RecyclerView>(ResourceIds.tyreDetailsRecyclerView).apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = tyreDetailsAdapter
            addItemDecoration(
                MarginDecorator(
                    true, context.getDimensions(
                        R.dimen._3sdp
                    )
                )
            )
        }
        // Forces a full rebind after the adapter and decoration are attached.
        tyreDetailsAdapter?.notifyDataSetChanged()
    }


}
