/*
 * Shows a three-column grid of "before" recall media slots for a vehicle and lets the user capture
 * an image or video for a slot. It uploads the capture through the activity-scoped HomeViewModel
 * and writes the returned server URL back into the slot. onViewCreated seeds cqsecMediaListnewlist
 * from getbeforeRecallListData, overlays any list saved under "recallbeforelist" by index, then
 * builds the adapter and the recall-type spinner. The click callbacks store clickedIndex,
 * displaynum and imagename, and onActivityResult later reads them when it uploads. Each successful
 * upload replaces one slot in place, refreshes the adapter and saves the whole list back to
 * preferences.
 */
package `in`.mtab.android.marutisuzuki.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.adapters.RecallImageAdapter
import `in`.mtab.android.marutisuzuki.customcamera.PhotoActivity
import `in`.mtab.android.marutisuzuki.model.RecallCQCarImage
import `in`.mtab.android.marutisuzuki.retrofit.data_model.RecallInternalImagesUrls
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.ConstantsPdi
import `in`.mtab.android.marutisuzuki.utils.OcasDeleteClickListener
import `in`.mtab.android.marutisuzuki.utils.RecyclerClickListener
import `in`.mtab.android.marutisuzuki.utils.SharedPreferenceHelper
import `in`.mtab.android.marutisuzuki.utils.getImageThumb
import `in`.mtab.android.marutisuzuki.utils.getProgressDialog
import `in`.mtab.android.marutisuzuki.utils.getVideoThumb
import `in`.mtab.android.marutisuzuki.utils.showMessage
import `in`.mtab.android.marutisuzuki.viewmodels.HomeViewModel

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class RecallMediaFragment : Fragment() {

    private var requestType: Int = 0
    private var mCurrentPath: String? = null
    private var selectedImageName = ""
    private var typeCode = ""
    private var imagename = ""
    /**
     * Slot model from the most recent click or delete callback; each callback reassigns it before
     * reading it.
     */
    private var ocasMediaModel: RecallCQCarImage? = null
    private var mOcasbeforeAdapter: RecallImageAdapter? = null
    private var imageurls = ArrayList<RecallInternalImagesUrls>()
    private var mediaURI: Uri? = null
    var pref: SharedPreferenceHelper? = null
    lateinit var homeViewModel: HomeViewModel
    /**
     * Raw list read from preferences, used only to seed cqsecMediaListnewlist in onViewCreated.
     */
    private var cqMediaListnewlist = ArrayList<RecallInternalImagesUrls>()
    /**
     * Backing list of the grid, passed to the adapter and to RecallPreviewScreen and saved under
     * "recallbeforelist". Index equals grid position, and uploads replace entries with set, so its
     * size stays as first seeded.
     */
    private var cqsecMediaListnewlist = ArrayList<RecallCQCarImage>()
    /**
     * Position of the last clicked slot. It starts at 0, so an image upload with no click before
     * it writes into slot 0.
     */
    private var clickedIndex: Int? = 0
    private var displaynum: Int = 0
    /**
     * Created on first use by the loading listener, which needs the fragment attached to an
     * activity.
     */
    private val dialog by lazy { requireActivity().getProgressDialog() }
    /**
     * Request code handed to ConstantsPdi.getResource for both image and video capture.
     */
    val REQ_FRAG_CONST = 300

    companion object {
        val TAG: String = RecallMediaFragment.javaClass.name

        /**
         * Packs the position and description into the argument bundle under the keys "position"
         * and "description".
         */
        fun getInstance(position: Int, description: String): RecallMediaFragment {
            val manageUserFragment = RecallMediaFragment()
            val args = Bundle()
            args.putInt("position", position)
            args.putString("description", description)
            manageUserFragment.arguments = args
            return manageUserFragment
        }


    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so vin and loadingListener belong to the one instance the
        // activity's other fragments get.
        homeViewModel = ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
        pref = SharedPreferenceHelper(requireContext())

        cqMediaListnewlist = pref!!.getbeforeRecallListData()
        // This is a non-empty check: an empty saved list leaves the grid with no slots.
        if (cqMediaListnewlist.size - 1 >= 0) {
            for (j in 0..cqMediaListnewlist.size - 1) {
                // Each saved entry becomes a slot with its name as imagename, its url as thumb,
                // and isDeleted 0.
                var model = RecallCQCarImage()
                model.imagename = cqMediaListnewlist.get(j).name
                model.thumb = cqMediaListnewlist.get(j).url
                model.displayno = cqMediaListnewlist.get(j).displayno
                model.isDeleted = 0
                model.isType = cqMediaListnewlist.get(j).isType
                cqsecMediaListnewlist.add(model)
            }
        }
        // Entries saved after earlier uploads replace seeded slots at the same index. The saved
        // list must not be longer than the seeded one, or set throws: with 6 seeded slots, a saved
        // list of 7 fails at j = 6. getCQMaster is called again on every read.
        if (pref!!.getCQMaster("recallbeforelist") != null) {
            if (pref!!.getCQMaster("recallbeforelist").size - 1 >= 0) {
                for (j in 0..pref!!.getCQMaster("recallbeforelist").size - 1) {
                    var model = RecallCQCarImage()
                    model.imagename =
                        (pref!!.getCQMaster("recallbeforelist").get(j) as RecallCQCarImage).imagename
                    model.thumb =
                        (pref!!.getCQMaster("recallbeforelist").get(j) as RecallCQCarImage).thumb
                    model.displayno =
                        (pref!!.getCQMaster("recallbeforelist").get(j) as RecallCQCarImage).displayno
                    model.isDeleted =
                        (pref!!.getCQMaster("recallbeforelist").get(j) as RecallCQCarImage).isDeleted
                    model.isType =
                        (pref!!.getCQMaster("recallbeforelist").get(j) as RecallCQCarImage).isType
                    cqsecMediaListnewlist.set(j, model)
                }
            }
        }

        // Runs after the list is fully assembled, because the adapter receives this same list
        // instance.
        getOCASMedia()

        // Restores the spinner from the saved "recalltype" before the listener below is attached.
        setRecallType()
        val spinnerrecall = requireView().findViewById<AppCompatSpinner>(R.id.spinner_recall_type)
        spinnerrecall.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {

                Log.e("Rcalltype", "" + parent.getItemAtPosition(position))

                // Stores the item's text, which setRecallType later matches by the substrings "OK"
                // and "NG".
                pref!!.saveStringPref(
                    "recalltype",
                    parent.getItemAtPosition(position).toString()
                )

            }

            override fun onNothingSelected(parent: AdapterView<*>) {}


        }

        // The view model calls this with true when loading starts and false when it ends, showing
        // or dismissing the shared progress dialog.
        homeViewModel.loadingListener = { isToLoad ->
            if (isToLoad) {
                dialog.setMessage("Please wait..")
                dialog.show()
            } else {
                dialog.dismiss()
            }
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Only inflates; all view lookups happen in onViewCreated once the view exists.
        return inflater.inflate(R.layout.recall_media_fragment, container, false)
    }


    /**
     * Builds the adapter over cqsecMediaListnewlist with two callbacks and attaches it to the
     * recycler in a three-column grid.
     */
    private fun getOCASMedia() {

        mOcasbeforeAdapter = RecallImageAdapter(
            requireContext(), cqsecMediaListnewlist,
            object : RecyclerClickListener {
                override fun onRecyclerClicked(position: Int?, model: Any?) {
                    clickedIndex = position
                    ocasMediaModel = model as RecallCQCarImage
                    // The "Before_" prefix is the name the upload is sent under.
                    imagename = "Before_" + ocasMediaModel!!.imagename
                    displaynum = ocasMediaModel!!.displayno
                    Log.e("IOmagename", "1" + ocasMediaModel!!.isType)
                    // An empty thumb marks an unfilled slot. Only a non-video slot (isType not 2)
                    // opens PhotoActivity, and it is started with startActivity, without a request
                    // code.
                    if (ocasMediaModel!!.thumb == "") {
                        if (ocasMediaModel!!.isType != 2) {
                            val i = Intent(
                                activity,
                                PhotoActivity::class.java
                            )
                            startActivity(i)
                        }
                    } else if (ocasMediaModel!!.isDeleted != 2) {
                        val bundle = Bundle()
                        bundle.putInt("Index", position!!)
                        // Passes the whole slot list plus the tapped index, so RecallPreviewScreen
                        // gets every slot and the starting position.
                        bundle.putParcelableArrayList("recall_model", cqsecMediaListnewlist)
                        val recallpreviewFragment: Fragment = RecallPreviewScreen()
                        recallpreviewFragment.arguments = bundle
                        // Added over android.R.id.content and put on the back stack, so Back
                        // removes the preview and shows this grid again.
                        activity!!.supportFragmentManager.beginTransaction()
                            .add(android.R.id.content, recallpreviewFragment, "PreviewScreen")
                            .addToBackStack("PreviewScreen").commit()
                    }
                }
            },
            object : OcasDeleteClickListener {
                // Despite the name, this callback re-captures the slot: isType 2 requests a video
                // and anything else requests an image, after recording the slot's index and
                // display number.
                override fun onDeleteClicked(position: Int?, model: Any?) {
                    clickedIndex = position
                    ocasMediaModel = model as RecallCQCarImage
                    displaynum = ocasMediaModel!!.displayno
                    if (ocasMediaModel!!.isType == 2) {
                        imagename = "Before_" + ocasMediaModel!!.imagename
                        displaynum = ocasMediaModel!!.displayno
                        openIntent(imagename, "video", 2)

                    } else {
                        imagename = "Before_" + ocasMediaModel!!.imagename
                        displaynum = ocasMediaModel!!.displayno
                        openIntent(imagename, "image", 1)

                    }
                }

            })
        requireView().findViewById<RecyclerView>(R.id.recycler_recall_media).layoutManager =
            GridLayoutManager(requireContext(), 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_recall_media).adapter = mOcasbeforeAdapter
    }

    /**
     * Compresses the captured file at ConstantsPdi.mCurrentFilePath, checks it yields a thumbnail,
     * writes a JPEG copy to external storage and uploads it as an image for the clicked slot.
     */
    private fun setBitmap() {
        val imgFile = File(ConstantsPdi.mCurrentFilePath)

        val compressedPath = ConstantsPdi.compressImage(
            requireContext(),
            imgFile.absolutePath,
            homeViewModel.vin
        )
        // When compression wrote a new file, the original is deleted and the shared path now
        // points at the compressed file. An equal path, compared ignoring case, leaves both as
        // they are.
        if (!compressedPath.equals(
                imgFile.absolutePath,
                ignoreCase = true
            ) && imgFile.exists()
        ) {
            //Delete the original file from the external storage
            imgFile.delete()
            ConstantsPdi.mCurrentFilePath = compressedPath
        }
        // A null thumbnail is treated as a corrupt image and reported to the user without
        // uploading.
        var bitmap = getImageThumb(compressedPath)
        if (bitmap != null) {

            // The copy is named after the original capture file, even when the compressed path
            // differs.
            val file =
                saveBitmapToFile1(requireContext(), bitmap, imgFile.name)
            if (file == null) {
                activity?.showMessage("Unable to attach image. Please try again")
                return
            }

            // false selects the image upload here; the video branch in onActivityResult passes
            // true.
            homeViewModel.uploadRecallImage(false, imagename, file!!, {

                // Only a non-empty RecallImageDetails changes the slot, and only its first entry
                // is used.
                if (it.RecallImageDetails!!.size > 0) {
                    Log.e("Recah", "" + it.RecallImageDetails!!.size + " displayno" + displaynum)
                    var model = RecallCQCarImage()
                    // the server path starts with two characters that are dropped from the URL
                    model.thumb = "http://" + Constants.getCMSPathConfig() + it.RecallImageDetails!!.get(
                        0
                    ).ImageUrl.removeRange(0, 2)
                    model.imagename = it.RecallImageDetails!!.get(0).ImageName
                    model.displayno = displaynum
                    model.isDeleted = 0
                    // isType 1 marks the slot as an image, so a later delete-click re-captures an
                    // image.
                    model.isType = 1
                    cqsecMediaListnewlist.set(clickedIndex!!, model)

                    if (mOcasbeforeAdapter != null) {
                        mOcasbeforeAdapter!!.updateList(cqsecMediaListnewlist)
                    }

                    // Saving the full list lets onViewCreated's overlay restore these slots next
                    // time.
                    pref!!.setCQMaster("recallbeforelist", cqsecMediaListnewlist)
                    // The + joins strings, so this appends a "1" each time: a stored "1" becomes
                    // "11", then "111".
                    if (pref!!.getStringPref("recallbefsize") != null) {
                        pref!!.saveStringPref(
                            "recallbefsize",
                            pref!!.getStringPref("recallbefsize") + 1.toString()
                        )

                    } else {
                        pref!!.saveStringPref("recallbefsize", "1")
                    }
                }
            }, {
                activity?.showMessage("Unable to upload image. Please try again")
            })

        } else activity?.showMessage("Corrupt Image \n Unable to attach.Please use different Image")
    }

    /**
     * Acts only on RESULT_OK. Request code 1 uploads an image and 2 uploads a video, and any other
     * code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> setBitmap()
                2 -> {
                    // Videos are uploaded from the current file path as they are, with no
                    // compression or copy. A null thumbnail skips the upload silently.
                    val file1 = File(ConstantsPdi.mCurrentFilePath)
                    if (getVideoThumb(ConstantsPdi.mCurrentFilePath) != null) {
                        homeViewModel.uploadRecallImage(true, imagename, file1!!, {
                            if (it.RecallVideoDetails!!.size > 0) {
                                var model = RecallCQCarImage()
                                model.thumb = "http://" + Constants.getCMSPathConfig() + it.RecallVideoDetails!!.get(
                                    0
                                ).VideoUrl.removeRange(0, 2)
                                model.imagename = it.RecallVideoDetails!!.get(0).VideoName
                                model.displayno = displaynum
                                model.isDeleted = 0
                                model.isType = 2
                                // A video always replaces slot 5, not clickedIndex, so the list
                                // must hold at least six slots.
                                cqsecMediaListnewlist.set(5, model)
                                if (mOcasbeforeAdapter != null) {
                                    mOcasbeforeAdapter!!.updateList(cqsecMediaListnewlist)
                                }

                            }
                            // Unlike the image path, the list and counter are saved even when
                            // RecallVideoDetails is empty.
                            pref!!.setCQMaster("recallbeforelist", cqsecMediaListnewlist)
                            if (pref!!.getStringPref("recallbefsize") != null) {
                                pref!!.saveStringPref(
                                    "recallbefsize",
                                    pref!!.getStringPref("recallbefsize") + 1.toString()
                                )

                            } else {
                                pref!!.saveStringPref("recallbefsize", "1")
                            }
                        }, {
                            activity?.showMessage("Unable to upload video. Please try again")
                        })
                    }
                }

            }
        }

    }

    /**
     * openType picks the resource type passed to getResource. Strings other than "video" and
     * "image" start nothing.
     */
    fun openIntent(fileName: String, openType: String, resourceCode: Int) {
        // resource type passed on: 2 for a video, 1 for an image
        if (openType == "video") {
            ConstantsPdi.getResource(
                fileName,
                2,
                homeViewModel.vin, this, REQ_FRAG_CONST
            )
        } else if (openType == "image") {
            ConstantsPdi.getResource(
                fileName,
                1,
                homeViewModel.vin, this, REQ_FRAG_CONST
            )
        }
    }

    /**
     * Writes at JPEG quality 100 into external storage. Any exception is printed and null is
     * returned.
     */
    fun saveBitmapToFile1(context: Context?, bitmap: Bitmap, fileNameToSave: String): File? {
        var file: File? = null
        try {
            // The file goes in the root of external storage under the given name. When the file
            // already exists, createNewFile returns false and FileOutputStream overwrites its
            // contents.
            file = File(
                Environment.getExternalStorageDirectory()
                    .toString() + File.separator + fileNameToSave
            )
            file.createNewFile()
            // The bitmap is fully encoded in memory first, so the file is opened only once the
            // bytes are ready.
            val bos = ByteArrayOutputStream()
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            val bitmapdata = bos.toByteArray()

            //write the bytes in file
            FileOutputStream(file).use { fos ->
                fos.write(bitmapdata)
                fos.flush()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return file
    }
/**
 * Sets the spinner from the saved "recalltype" by substring: "OK" is checked first and selects
 * position 1, then "NG" selects 2, and anything else selects 0. A value containing both picks 1.
 */
fun setRecallType(){
    if (pref!!.getStringPref("recalltype").contains("OK")) {
        requireView().findViewById<AppCompatSpinner>(R.id.spinner_recall_type).setSelection(1)
    } else {
        if (pref!!.getStringPref("recalltype").contains("NG")) {
            requireView().findViewById<AppCompatSpinner>(R.id.spinner_recall_type).setSelection(2)

        } else {
            requireView().findViewById<AppCompatSpinner>(R.id.spinner_recall_type).setSelection(0)
        }
    }
}
}
