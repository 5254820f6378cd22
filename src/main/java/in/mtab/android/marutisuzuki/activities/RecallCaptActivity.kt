/*
 * Builds and maintains a grid of "before" recall photos for one vehicle. Tiles start from a list
 * read through SharedPreferenceHelper, and saved captures for display numbers 27 to 31 are laid
 * over the first five slots. Tapping an empty tile, or using a tile's delete action, opens
 * PhotoActivity; tapping a filled tile opens RecallPreviewScreen on top of the grid. When a photo
 * comes back, it replaces the tapped slot, the whole list is saved under "recallbeforelist", and
 * the adapter is rebuilt. The tapped index, name, key and display number are set by the click
 * handlers and kept in the instance state, so each result lands in the right slot.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.adapters.RecallImageAdapter
import `in`.mtab.android.marutisuzuki.customcamera.PhotoActivity
import `in`.mtab.android.marutisuzuki.fragments.CustomGallery
import `in`.mtab.android.marutisuzuki.fragments.RecallPreviewScreen
import `in`.mtab.android.marutisuzuki.model.RecallCQCarImage
import `in`.mtab.android.marutisuzuki.retrofit.data_model.RecallInternalImagesUrls
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.OcasDeleteClickListener
import `in`.mtab.android.marutisuzuki.utils.RecyclerClickListener
import `in`.mtab.android.marutisuzuki.utils.SharedPreferenceHelper
import `in`.mtab.android.marutisuzuki.utils.getProgressDialog
import `in`.mtab.android.marutisuzuki.viewmodels.PdiJobCardViewModel
import kotlin.random.Random

/**
 * Holds the grid's backing list, plus the selection state that links a tile tap to the photo
 * result delivered later.
 */
class RecallCaptActivity : AppCompatActivity(), CustomGallery.OnItemSelected {
    private var viewModel: PdiJobCardViewModel? = null
    private var selectedImage: RecallCQCarImage? = null
    private var preferenceHelper: SharedPreferenceHelper? = null
    private var adapter: RecallImageAdapter? = null
    /**
     * Display number of the last tapped tile; it is copied into the model built from the photo
     * result.
     */
    private var selectedDisplayNo = 0
    /**
     * Loaded once in initViews, and its size fixes how many tiles the grid has.
     */
    private var beforeRecallUrls: ArrayList<RecallInternalImagesUrls> = ArrayList()
    private var internalImageUrls = ArrayList<RecallInternalImagesUrls>()
    private var tempImages = ArrayList<RecallCQCarImage>()
    /**
     * The one list that the adapter, the PhotoActivity extra and the preview fragment all receive;
     * onActivityResult overwrites entries in it by index and then saves it.
     */
    private var recallImages = ArrayList<RecallCQCarImage>()
    private var afterImages = ArrayList<RecallCQCarImage>()
    private var otherImages = ArrayList<RecallCQCarImage>()
    /**
     * Adapter position of the last tapped tile. It is nullable because the listeners pass Int?,
     * and onActivityResult dereferences it with !!.
     */
    private var clickedIndex: Int? = 0
    /**
     * Lazy, so the dialog is created only the first time loadingListener reports a load.
     */
    private val progressDialog: ProgressDialog by lazy {
        getProgressDialog()
    }
    private var urlList = ArrayList<RecallInternalImagesUrls>()
    /**
     * Set to "RecallBefore_" followed by the tile's image name and passed to PhotoActivity as
     * "imgname"; for example, a tile named "Trunk" gives "RecallBefore_Trunk".
     */
    private var imageKey = ""
    /**
     * Name copied into the model that replaces the tapped tile once a photo returns.
     */
    private var imageName = ""
    private var vehicleId = ""


    /**
     * Creates a fresh adapter over recallImages on every call; onActivityResult calls it again so
     * the grid shows the replaced slot.
     */
    private fun setupRecyclerView() {
        adapter = RecallImageAdapter(this, recallImages, object : RecyclerClickListener {
            override fun onRecyclerClicked(position: Int?, item: Any?) {
                clickedIndex = position
                selectedImage = item as RecallCQCarImage
                imageName = selectedImage!!.imagename
                imageKey = "RecallBefore_${imageName}"
                selectedDisplayNo = selectedImage!!.displayno
                // An empty thumb means no picture has been taken yet, so the camera opens. A
                // filled tile opens the preview unless isDeleted is 2, and in that case the tap
                // does nothing.
                if (selectedImage!!.thumb == "") {
                    launchPhotoFlow(PHOTO_REQUEST_CODE, 1, imageKey, selectedDisplayNo)
                } else if (selectedImage!!.isDeleted != 2) {
                    val args = Bundle()
                    // The preview receives the start index and the full list; position!! throws if
                    // the adapter passes a null position.
                    args.putInt("Index", position!!)
                    args.putParcelableArrayList(
                        "recall_model",
                        recallImages
                    )
                    val previewScreen = RecallPreviewScreen()
                    previewScreen.setArguments(args)


                    // The preview is added over android.R.id.content with a back-stack entry, so
                    // Back pops the preview and returns to the grid without finishing the
                    // activity.
                    supportFragmentManager
                        .beginTransaction()
                        .add(android.R.id.content, previewScreen, "PreviewScreen")
                        .addToBackStack("PreviewScreen")
                        .commit()
                }
            }
        }, object : OcasDeleteClickListener {
            // Nothing is removed here. The same fields are filled as on a tile tap and the camera
            // opens, so the new photo overwrites this tile in onActivityResult.
            override fun onDeleteClicked(position: Int?, item: Any?) {
                imageName = ""
                imageKey = ""
                clickedIndex = position
                selectedImage = item as RecallCQCarImage
                imageName = selectedImage!!.imagename
                imageKey = "RecallBefore_${selectedImage!!.imagename}"
                selectedDisplayNo = selectedImage!!.displayno
                launchPhotoFlow(PHOTO_REQUEST_CODE, 1, imageKey, selectedDisplayNo)
            }

        })
        // Four tiles per row.
        val layoutManager = GridLayoutManager(this, 4)

        findViewById<RecyclerView>(R.id.recall_image_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recall_image_list).adapter = adapter
    }

    /**
     * Only PHOTO_REQUEST_CODE starts anything; any other code returns without action. The result
     * comes back to onActivityResult under the same code.
     */
    private fun launchPhotoFlow(
        requestCode: Int,
        type: Int,
        imagename: String,
        displayno: Int?
    ) {
        if (requestCode == PHOTO_REQUEST_CODE) {
            val intent = Intent(this, PhotoActivity::class.java)
            intent.putExtra("imgname", imagename)
            // PhotoActivity receives the full tile list under "recalllist" along with the tapped
            // tile's name and display number.
            intent.putParcelableArrayListExtra("recalllist", recallImages)
            intent.putExtra("display", displayno)
            intent.putExtra("type", "After")
            startActivityForResult(intent, PHOTO_REQUEST_CODE)

        }
    }

    /**
     * Reads the header values from the "MarutiSuzuki" preferences and hides the job-card controls.
     * It then builds recallImages, creates the adapter and hooks up the loading dialog. It must
     * run after onCreate assigns viewModel and preferenceHelper, because it dereferences both with
     * !!.
     */
    private fun initViews() {
        val preferences =
            getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
        val user_id = preferences.getString("user_id", "")
        val name = preferences.getString("dealer", "")
        vehicleId = preferences.getString("VINNO", "")!!
        findViewById<TextView>(R.id.header_title).text = this.resources.getText(R.string.recall_ocas)
        findViewById<TextView>(R.id.user_id_text).text = getString(R.string.user_id, user_id)
        findViewById<TextView>(R.id.user_name_text).text = getString(R.string.user_name, name)
        findViewById<View>(R.id.job_card_header).findViewById<AppCompatEditText>(R.id.job_card_number).visibility =
            View.GONE
        findViewById<View>(R.id.job_card_header).findViewById<ImageView>(R.id.job_card_details_tag).visibility = View.GONE
        findViewById<View>(R.id.job_card_header).findViewById<ImageView>(R.id.save).visibility = View.GONE
        findViewById<ImageView>(R.id.back_button).setOnClickListener(::closeActivity)

        beforeRecallUrls = preferenceHelper!!.getbeforeRecallListData()


        // With an empty list, count is -1 and 0..-1 is an empty range, so no tiles are created.
        val count = beforeRecallUrls.size - 1
        for (i in 0..count) {
            val carImage = RecallCQCarImage()
            carImage.imagename = beforeRecallUrls[i]!!.name
            carImage.thumb = beforeRecallUrls[i]!!.url
            carImage.displayno = beforeRecallUrls[i]!!.displayno
            carImage.isDeleted = 0
            carImage.isType = beforeRecallUrls[i]!!.isType
            recallImages.add(carImage)
        }
        // Overlay step: saved captures replace the default tiles. getCQMaster is called again for
        // each field read.
        if (preferenceHelper!!.getCQMaster("recallbeforelist") != null) {
            val count =
                preferenceHelper!!.getCQMaster("recallbeforelist").size - 1
            // An empty saved list gives count -1 and skips the overlay.
            if (count >= 0) {
                for (i in 0..count) {
                    val displayNo =
                        preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.displayno
                    // Display numbers 27..31 are the fixed exterior shots placed in the first five slots
                    if (displayNo >= 27 && displayNo <= 31) {
                        val model: RecallCQCarImage
                        when (displayNo) {
                            // Worked example: a saved entry with displayno 28 replaces slot 1 with
                            // a tile named "Front Right" that carries the saved thumb, isDeleted
                            // and isType.
                            27 -> {

                                model = RecallCQCarImage()
                                // The tile takes a fixed label rather than the saved entry's name.
                                model.imagename = "Front Left"
                                model.thumb =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.thumb
                                model.displayno =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.displayno
                                model.isDeleted =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.isDeleted
                                model.isType =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.isType
                                preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.displayno
                                recallImages.set(
                                    0,
                                    model
                                )
                            }
                            28 -> {
                                model = RecallCQCarImage()
                                model.imagename = "Front Right"
                                model.thumb =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.thumb
                                model.displayno =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.displayno
                                model.isDeleted =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.isDeleted
                                model.isType =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.isType
                                preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.displayno
                                recallImages.set(
                                    1,
                                    model
                                )
                            }
                            29 -> {

                                val modelk = RecallCQCarImage()
                                modelk.imagename = "Back Left"
                                modelk.thumb =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.thumb
                                modelk.displayno =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.displayno
                                modelk.isDeleted =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.isDeleted
                                modelk.isType =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.isType
                                preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.displayno
                                recallImages.set(
                                    2,
                                    modelk
                                )
                            }
                            30 -> {

                                val modeld = RecallCQCarImage()
                                modeld.imagename = "Back Right"
                                modeld.thumb =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.thumb
                                modeld.displayno =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.displayno
                                modeld.isDeleted =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.isDeleted
                                modeld.isType =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.isType
                                recallImages.set(
                                    3,
                                    modeld
                                )
                            }
                            31 -> {

                                val modelt = RecallCQCarImage()
                                modelt.imagename = "Trunk"
                                modelt.thumb =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.thumb
                                modelt.displayno =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.displayno
                                modelt.isDeleted =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.isDeleted
                                modelt.isType =
                                    preferenceHelper!!.getCQMaster("recallbeforelist")[i]!!.isType
                                recallImages.set(
                                    4,
                                    modelt
                                )
                            }
                        }
                        // Logs the display number of each slot restored from saved data.
                        Log.e("Recalldata", "before1->" + displayNo)
                    }
                }
            }
        }

        // The adapter is built only after the overlay, so the grid opens showing the merged list.
        setupRecyclerView()

        // The view model's loading flag shows the dialog when true and dismisses it when false.
        viewModel!!.loadingListener = {
            if (it) {
                progressDialog.setMessage("Please wait..")
                progressDialog.show()
            } else {
                progressDialog.dismiss()
            }
        }
    }

    private fun closeActivity(view: View) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val imageUrl =
                "http://" + Constants.getCMSPathConfig() + data?.extras?.getString("imgurl");
            val keyUrl = data?.extras?.getString("imgurl");
            // The new tile always gets isDeleted 0 and isType 1, so a later tap on it opens the
            // preview instead of the camera.
            val tempRecallImage = RecallCQCarImage()
            tempRecallImage.let {
                it.thumb = imageUrl
                it.imagename = imageName
                it.displayno = selectedDisplayNo
                it.isDeleted = 0
                it.isType = 1
                it.uploadedurl = keyUrl
                it.filename = ""
            }
            // clickedIndex comes from the tap or from the restored bundle. The updated list is
            // saved under "recallbeforelist", which initViews reads back on the next launch to
            // restore slots 0 to 4.
            recallImages[clickedIndex!!] = tempRecallImage
            preferenceHelper!!.setCQMaster("recallbeforelist", recallImages)
            var beforeSize = if (preferenceHelper!!.getStringPref("recallbefsize") != null) {
                var size = preferenceHelper!!.getStringPref("recallbefsize")
                size += "1"
                "$size"
            } else {
                "1"
            }

            preferenceHelper!!.saveStringPref("recallbefsize", beforeSize)

            // Rebuilds the adapter so the replaced tile is shown.
            setupRecyclerView()
        }
    }

    companion object {
        private val TAG = RecallCaptActivity::class.java.simpleName
        /**
         * Fixed, so a result still matches after the process restarts. The value that starts the
         * photo flow is the same one onActivityResult checks, and it stays within the 16-bit range
         * that AppCompatActivity accepts for request codes.
         */
        private val PHOTO_REQUEST_CODE = 3
        private val REQUEST_CODE_EXTRA = Random.nextInt(0, 10000)
        private val REQUEST_CODE_ALT = Random.nextInt(0, 10000)
    }

    /**
     * viewModel and preferenceHelper are assigned before initViews because it uses both. The
     * selection fields are restored afterwards, since initViews does not touch them. After the
     * process is recreated, onActivityResult runs after onCreate, so the restored index and name
     * are the ones it writes into the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recacll_mediabefore)
        viewModel = ViewModelProviders.of(this).get(PdiJobCardViewModel::class.java)
        preferenceHelper = SharedPreferenceHelper(this)
        initViews()
        if (savedInstanceState != null) {
            clickedIndex = savedInstanceState.getInt("clickedIndex", 0)
            imageName = savedInstanceState.getString("imageName", "")
            imageKey = savedInstanceState.getString("imageKey", "")
            selectedDisplayNo = savedInstanceState.getInt("selectedDisplayNo", 0)
        }
    }

    /**
     * clickedIndex is written only when non-null; on restore, a missing key falls back to index 0.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        clickedIndex?.let { outState.putInt("clickedIndex", it) }
        outState.putString("imageName", imageName)
        outState.putString("imageKey", imageKey)
        outState.putInt("selectedDisplayNo", selectedDisplayNo)
    }

    override fun selectedItems(
        imagePaths: MutableList<String>?,
        imageIds: MutableList<String>?,
        imageTypes: MutableList<Int>?
    ) {
        TODO("Not yet implemented")
    }
}
