/*
 * Shows two four-column grids of recall slot images, one built from the saved before list and one
 * from the after list. Only the after grid's slots can be captured or replaced. onCreate creates
 * the view model and preference helper and restores the tapped slot's details from saved state. It
 * then calls initData, which builds beforeImages and afterImages, overlays saved entries by
 * display number and binds the adapters through setupRecyclerViews. Tapping an empty after slot
 * opens PhotoActivity for photos or the system recorder for isType 2. onActivityResult then writes
 * a new RecallCQCarImage into afterImages at selectedPosition, persists the list under
 * "recallafterlist" and rebuilds both adapters.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.adapters.RecallImageAdapter
import `in`.mtab.android.marutisuzuki.adapters.RecallImagesAdapter
import `in`.mtab.android.marutisuzuki.customcamera.PhotoActivity
import `in`.mtab.android.marutisuzuki.fragments.CustomGallery
import `in`.mtab.android.marutisuzuki.fragments.RecallPreviewScreen
import `in`.mtab.android.marutisuzuki.viewmodels.RecallImageViewModel
import `in`.mtab.android.marutisuzuki.model.RecallCQCarImage
import `in`.mtab.android.marutisuzuki.model.VideoDetails
import `in`.mtab.android.marutisuzuki.retrofit.data_model.RecallInternalImagesUrls
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.OcasDeleteClickListener
import `in`.mtab.android.marutisuzuki.utils.RecyclerClickListener
import `in`.mtab.android.marutisuzuki.utils.SharedPreferenceHelper
import `in`.mtab.android.marutisuzuki.utils.getProgressDialog
import java.io.File
import java.io.IOException
import kotlin.random.Random

class RecallMediaActivity : AppCompatActivity(), CustomGallery.OnItemSelected {

    private var displayNo = 0
    lateinit var alertDialog: AlertDialog.Builder
    /**
     * Created in onCreate before initData runs. initData and onActivityResult dereference it with
     * !!, so it must be set before either is reached.
     */
    private var viewModel: RecallImageViewModel? = null
    /**
     * Last item tapped in either grid. Its imagename and displayno are read with !!, so an item
     * lacking either throws at the tap.
     */
    private var selectedImage: RecallCQCarImage? = null
    /**
     * Uri passed to the capture app as EXTRA_OUTPUT. On API 19 and below it is a file Uri; on
     * later versions it is a FileProvider content Uri.
     */
    private var photoUri: Uri? = null
    /**
     * Absolute path of the last file made by createMediaFile. The video result branch builds its
     * File and thumbnail from it, and it is kept in saved state so the path survives if the
     * activity is recreated while the recorder is in front.
     */
    private var mediaPath: String? = null
    private var preferenceHelper: SharedPreferenceHelper? = null
    /**
     * Built over afterImages and bound to rv_recall_after in setupRecyclerViews.
     */
    private var beforeAdapter: RecallImageAdapter? = null
    /**
     * Built over beforeImages and bound to rv_recall_before in setupRecyclerViews.
     */
    private var afterAdapter: RecallImagesAdapter? = null
    /**
     * Default before slots from the preference helper; initData turns each entry into one
     * RecallCQCarImage in beforeImages.
     */
    private var beforeRecallList = ArrayList<RecallInternalImagesUrls>()
    /**
     * Default after slots; initData also passes this list to PhotoActivity as the "recalllist"
     * extra.
     */
    private var afterRecallList = ArrayList<RecallInternalImagesUrls>()
    private var pendingImages = ArrayList<RecallCQCarImage>()
    private var beforeImages = ArrayList<RecallCQCarImage>()
    private var draftImages = ArrayList<RecallCQCarImage>()
    /**
     * The editable slot list. Its entries are replaced in place by saved entries in initData and
     * by capture results at selectedPosition, and the whole list is written back under
     * "recallafterlist" after each result.
     */
    private var afterImages = ArrayList<RecallCQCarImage>()
    /**
     * Adapter index of the tapped slot; every result branch writes to afterImages at this index.
     * It starts at 0, so a result that arrives before any tap fills slot 0.
     */
    private var selectedPosition: Int? = 0
    /**
     * Created lazily on first use, which is the view-model callback set at the end of initData.
     */
    private val progressDialog: ProgressDialog by lazy { getProgressDialog() }
    private var tempUrls: ArrayList<RecallInternalImagesUrls> = ArrayList()
    /**
     * uploadName, imageName and displayNo carry the tapped slot's details across the external
     * capture activity. They are kept in the saved instance state.
     */
    private var uploadName: String = ""
    private var imageName: String = ""
    /**
     * Matched by the gallery branch of onActivityResult.
     */
    private val galleryRequestCode = 1

    companion object {

        private val TAG = RecallMediaActivity::class.java.simpleName
        /**
         * PHOTO_REQUEST_CODE is fixed so a result still matches after the process restarts. The
         * other request codes are drawn once when the class is loaded, from 0 to 9999. All stay
         * within the lower 16 bits FragmentActivity accepts for startActivityForResult.
         */
        private val PHOTO_REQUEST_CODE = 3
        private val VIDEO_REQUEST_CODE = Random.nextInt(0, 10000)
        private val GALLERY_REQUEST_CODE = Random.nextInt(0, 10000)
    }

    /**
     * Creates both adapters anew over the current lists and binds them. Each result branch calls
     * this after changing afterImages instead of notifying the existing adapter, so every call
     * replaces both adapters and their listeners.
     */
    private fun setupRecyclerViews() {
        // The after grid's tap handler records the slot so onActivityResult can fill it. imageName
        // keeps the slot name, and uploadName adds the "RecallAfter_" prefix, e.g. "Trunk" becomes
        // "RecallAfter_Trunk".
        beforeAdapter = RecallImageAdapter(this@RecallMediaActivity, afterImages,
            object : RecyclerClickListener {
                override fun onRecyclerClicked(index: Int?, value: Any?) {
                    selectedPosition = index
                    selectedImage = value as RecallCQCarImage
                    imageName=selectedImage?.imagename!!
                    uploadName="RecallAfter_" + selectedImage?.imagename!!
                    displayNo=selectedImage?.displayno!!
                    // An empty thumb means the slot has no media yet, so a tap starts capture. A
                    // filled slot opens the preview unless isDeleted is 2. For example, thumb ""
                    // with isType 2 opens the recorder, while thumb "" with isType 1 opens
                    // PhotoActivity.
                    if (selectedImage!!.thumb == ""){

                        if (selectedImage!!.isType == 2){

                            // Request code 2 selects the video branch here and is also the code
                            // that onActivityResult matches for video results.
                            launchCameraIntent(2, 2)
                        }else{

                            // openPhotoEditor acts only when it is given PHOTO_REQUEST_CODE.
                            openPhotoEditor(PHOTO_REQUEST_CODE,1,uploadName,displayNo)
                        }

                    }else if (selectedImage!!.isDeleted != 2){
                        // The preview gets the tapped index and the whole afterImages list. It is
                        // added over android.R.id.content and put on the back stack, so Back
                        // removes it and shows the grids again.
                        val fragment: Fragment = RecallPreviewScreen()
                        val arguments = Bundle()
                        arguments.putInt("Index", index!!)
                        arguments.putParcelableArrayList("recall_model", afterImages)
                        fragment.arguments = arguments
                        supportFragmentManager.beginTransaction()
                            .add(android.R.id.content, fragment, "PreviewScreen")
                            .addToBackStack("PreviewScreen")
                            .commit()
                    }


                }
            },
            object : OcasDeleteClickListener{
                // Delete does not clear the slot. It records the same slot details as a tap and
                // restarts capture, so the new result overwrites the slot in onActivityResult.
                override fun onDeleteClicked(index: Int?, value: Any?) {
                    selectedPosition = index
                    selectedImage = value as RecallCQCarImage

                    imageName=""
                    uploadName=""
                    imageName=selectedImage?.imagename!!
                    uploadName="RecallAfter_" + selectedImage?.imagename!!
                    displayNo=selectedImage?.displayno!!

                    if (selectedImage!!.isType == 2){
                        launchCameraIntent(2, 2)
                    }else{
                        openPhotoEditor(PHOTO_REQUEST_CODE,1,uploadName,displayNo)
                    }

                }
            })
        findViewById<RecyclerView>(ResourceIds.rv_recall_after).layoutManager = GridLayoutManager(this@RecallMediaActivity, 4)
        findViewById<RecyclerView>(ResourceIds.rv_recall_after).adapter = beforeAdapter

        // The before grid only previews filled slots, and its delete listener has an empty body.
        afterAdapter = RecallImagesAdapter(this@RecallMediaActivity, beforeImages,
            object : RecyclerClickListener {
                override fun onRecyclerClicked(index: Int?, value: Any?) {
                    selectedPosition = index
                    selectedImage = value as RecallCQCarImage
                    // This still overwrites uploadName, displayNo and selectedPosition, which the
                    // after grid's capture flow also uses; imageName is left unchanged.
                    uploadName="After_"+selectedImage?.imagename!!
                    displayNo=selectedImage?.displayno!!
                    Log.e("IOmagename", "1" + selectedImage!!.imagename)
                    // A preview opens only when thumb is non-empty and isDeleted is not 2.
                    // Otherwise the tap changes only the fields above.
                    if (selectedImage!!.thumb != ""){
                        if (selectedImage!!.isDeleted != 2){
                            val fragment: Fragment = RecallPreviewScreen()
                            val arguments = Bundle()
                            arguments.putInt("Index", index!!)
                            arguments.putParcelableArrayList("recall_model", beforeImages)
                            fragment.arguments = arguments
                            supportFragmentManager.beginTransaction()
                                .add(android.R.id.content, fragment, "PreviewScreen")
                                .addToBackStack("PreviewScreen")
                                .commit()
                        }

                    }




                }
            },
            object : OcasDeleteClickListener{
                override fun onDeleteClicked(index: Int?, value: Any?) {

                }
            })
        findViewById<RecyclerView>(ResourceIds.rv_recall_before).layoutManager = GridLayoutManager(this@RecallMediaActivity, 4)
        findViewById<RecyclerView>(ResourceIds.rv_recall_before).adapter = afterAdapter
    }

    /**
     * requestCode both picks the media kind and is passed to startActivityForResult. A value of 1
     * captures a photo, 2 records a video, and any other value starts nothing.
     */
    private fun launchCameraIntent(requestCode: Int, type: Int){
        var intent: Intent? = null
        var file: File? = null
        when(requestCode){
            1 -> {
                intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                // If file creation throws, the exception is logged and file stays null, so no
                // capture starts and the tap has no visible effect.
                try {
                    file = createMediaFile(requestCode)
                } catch (ex: IOException) {
                    Log.d("mylog", "Exception while creating file: $ex")
                }
                if (file != null) {
                    // API 24 and later throw FileUriExposedException when a file Uri is passed to
                    // another app. Newer versions therefore get a content Uri from the
                    // FileProvider registered under file_provider_authority.
                    photoUri = if (Build.VERSION.SDK_INT <= 19) {
                        Uri.fromFile(file)
                    } else {
                        FileProvider.getUriForFile(
                            this,
                            getString(R.string.file_provider_authority),
                            file
                        )
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    // Every activity that can handle the intent is granted read and write access
                    // to photoUri, so whichever camera app the user picks can write the image.
                    val resInfoList: List<ResolveInfo> = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        grantUriPermission(
                            packageName,
                            photoUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                    startActivityForResult(intent, requestCode)
                }
            }
            2 -> {

                intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                // Nothing is started when no installed app handles ACTION_VIDEO_CAPTURE.
                if (intent.resolveActivity(packageManager) != null) {
                    try {
                        file = createMediaFile(requestCode)
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }

                    if (file != null) {
                        photoUri = if (Build.VERSION.SDK_INT <= 19) {
                            Uri.fromFile(file)
                        } else {
                            FileProvider.getUriForFile(
                                this,
                                getString(R.string.file_provider_authority),
                                file
                            )
                        }
                        // Quality 0 requests low quality, and the duration limit caps the
                        // recording at 30 seconds.
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        startActivityForResult(intent, requestCode)
                    }
                }

            }
        }
        Log.e("Build",Build.VERSION.SDK_INT.toString())
    }

    /**
     * Starts the in-app PhotoActivity with the upload name, afterRecallList, the display number
     * and type "Before". Its result comes back through the PHOTO_REQUEST_CODE branch of
     * onActivityResult. Any other request code does nothing.
     */
    private fun openPhotoEditor(requestCode: Int,type: Int,imagename: String?,displayno: Int?){
        when(requestCode){
            PHOTO_REQUEST_CODE -> {

                val intent = Intent(this, PhotoActivity::class.java)
                intent.putExtra("imgname",imagename)
                intent.putParcelableArrayListExtra("recalllist", afterRecallList)
                intent.putExtra("display",displayno)
                intent.putExtra("type", "Before")
                startActivityForResult(intent,PHOTO_REQUEST_CODE)
            }
        }
    }

    /**
     * Both lists must be complete before setupRecyclerViews binds them. preferenceHelper and
     * viewModel must already be set by onCreate, because both are used with !!.
     */
    private fun initData() {
        // User id and dealer default to "" when absent and are inserted into the user_id and
        // user_name format strings.
        val preferenceManager: SharedPreferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
        val userId = preferenceManager.getString("user_id", "")
        val dealer = preferenceManager.getString("dealer", "")
        findViewById<TextView>(ResourceIds.tv_title).setText(resources.getText(R.string.recall_ocas))
        findViewById<TextView>(ResourceIds.tv_user_id).text = resources.getString(R.string.user_id, userId)
        findViewById<TextView>(ResourceIds.tv_user_name).text = resources.getString(R.string.user_name, dealer)

        // The shared toolbar's search field, action icon and menu icon are hidden on this screen.
        findViewById<View>(ResourceIds.layout_toolbar).findViewById<AppCompatEditText>(ResourceIds.et_search).visibility =View.GONE
        findViewById<View>(ResourceIds.layout_toolbar).findViewById<ImageView>(ResourceIds.iv_toolbar_action).visibility = View.GONE
        findViewById<View>(ResourceIds.layout_toolbar).findViewById<ImageView>(ResourceIds.iv_toolbar_menu).visibility = View.GONE

        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener { onBackClicked(it) }

        // Each default entry becomes a slot with isDeleted 0. The saved list read next then
        // overrides slots by fixed position.
        beforeRecallList=preferenceHelper!!.getbeforeRecallListData()
        for (element in beforeRecallList){
            val image = RecallCQCarImage()
            image.imagename=element.name
            image.thumb=element.url
            image.displayno=element.displayno
            image.isDeleted=0
            image.isType=element.isType
            beforeImages.add(image)
        }
        // Saved before-images with display numbers 27-31 replace the matching default slot
        if (preferenceHelper!!.getCQMaster("recallbeforesumbitlist") != null){
            // getCQMaster is called again for every field read, not once per loop.
            for (i in 0 until preferenceHelper!!.getCQMaster("recallbeforesumbitlist").size){
                val element = preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage
                // Each display number maps to a fixed index: 27 to 0, 28 to 1, 29 to 2, 30 to 3
                // and 31 to 4. The slot name comes from the case, not the saved entry. For
                // example, a saved entry with displayno 29 replaces beforeImages[2] and is named
                // "Back Left". Other numbers are ignored. The writes need at least five default
                // entries, otherwise set throws IndexOutOfBoundsException.
                when (element.displayno) {
                    27 -> {
                        val image = RecallCQCarImage()
                        image.imagename = "Front Left"
                        image.thumb = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).thumb
                        image.displayno =(preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).displayno
                        image.isDeleted = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).isDeleted
                        image.isType = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).isType
                        beforeImages[0] = image
                        Log.e("Recalldata", "before1->" + (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).displayno)
                    }
                    28 -> {
                        val image = RecallCQCarImage()
                        image.imagename = "Front Right"
                        image.thumb = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).thumb
                        image.displayno = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).displayno
                        image.isDeleted = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).isDeleted
                        image.isType = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).isType
                        beforeImages[1] = image
                        Log.e("Recalldata", "before1->" + (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).displayno)
                    }
                    29 -> {
                        val image = RecallCQCarImage()
                        image.imagename = "Back Left"
                        image.thumb = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).thumb
                        image.displayno = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).displayno
                        image.isDeleted = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).isDeleted
                        image.isType = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).isType
                        beforeImages[2] = image
                        Log.e("Recalldata", "before1->" + (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).displayno)
                    }
                    30 -> {
                        val image = RecallCQCarImage()
                        image.imagename = "Back Right"
                        image.thumb = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).thumb
                        image.displayno = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).displayno
                        image.isDeleted = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).isDeleted
                        image.isType = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).isType
                        beforeImages[3] = image
                        Log.e("Recalldata", "before1->" + (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).displayno)
                    }
                    31 -> {
                        val image = RecallCQCarImage()
                        image.imagename = "Trunk"
                        image.thumb = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).thumb
                        image.displayno = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).displayno
                        image.isDeleted = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).isDeleted
                        image.isType = (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).isType
                        beforeImages[4] = image
                        Log.e("Recalldata", "before1->" + (preferenceHelper!!.getCQMaster("recallbeforesumbitlist")[i] as RecallCQCarImage).displayno)
                    }

                }
            }

        }


        // The after defaults are read the same way as the before list, and saved entries then
        // override them.
        afterRecallList=preferenceHelper!!.getafterRecallListData()
        for (element in afterRecallList){
            val image = RecallCQCarImage()
            image.imagename=element.name
            image.thumb=element.url
            image.displayno=element.displayno
            image.isDeleted=0
            image.isType=element.isType
            afterImages.add(image)
        }
        // Saved after-images with display numbers 32-37 replace the matching default slot
        if (preferenceHelper!!.getCQMaster("recallafterlist") != null){
            for (i in 0 until preferenceHelper!!.getCQMaster("recallafterlist").size){

                Log.e("Recalldata", "after" + (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumb + (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).displayno)
                // The after mapping is 32 to 0 through 36 to 4, plus 37 to 5 for "Video", so it
                // needs at least six default entries. Unlike the before overlay, it also copies
                // thumburl.
                when ((preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).displayno) {

                    32 -> {
                        val image = RecallCQCarImage()
                        image.imagename = "Front Left"
                        image.thumb = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumb
                        image.displayno = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).displayno
                        image.isDeleted = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).isDeleted
                        image.isType = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).isType
                        image.thumburl = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumburl
                        afterImages[0] = image
                    }
                    33 -> {
                        val image = RecallCQCarImage()
                        image.imagename = "Front Right"
                        image.thumb = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumb
                        image.displayno = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).displayno
                        image.isDeleted = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).isDeleted
                        image.isType = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).isType
                        image.thumburl = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumburl
                        afterImages[1] = image
                    }
                    34 -> {
                        val image = RecallCQCarImage()
                        image.imagename = "Back Left"
                        image.thumb = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumb
                        image.displayno = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).displayno
                        image.isDeleted = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).isDeleted
                        image.isType = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).isType
                        image.thumburl = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumburl
                        afterImages[2] = image
                    }
                    35 -> {
                        val image = RecallCQCarImage()
                        image.imagename = "Back Right"
                        image.thumb = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumb
                        image.displayno = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).displayno
                        image.isDeleted = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).isDeleted
                        image.isType = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).isType
                        image.thumburl = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumburl
                        afterImages[3] = image
                    }
                    36 -> {
                        val image = RecallCQCarImage()
                        image.imagename = "Trunk"
                        image.thumb = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumb
                        image.displayno = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).displayno
                        image.isDeleted = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).isDeleted
                        image.isType = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).isType
                        image.thumburl = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumburl
                        afterImages[4] = image
                    }
                    37 -> {
                        val image = RecallCQCarImage()
                        image.imagename = "Video"
                        image.thumb = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumb
                        image.displayno = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).displayno
                        image.isDeleted = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).isDeleted
                        image.isType = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).isType
                        image.thumburl = (preferenceHelper!!.getCQMaster("recallafterlist")[i] as RecallCQCarImage).thumburl
                        afterImages[5] = image
                    }
                }
            }
        }

        Log.e("list", "aftersize" + preferenceHelper!!.getCQMaster("recallafterlist").size)
        // Adapters are built only after both lists have their final contents.
        setupRecyclerViews()
        findViewById<Button>(ResourceIds.btn_action).setOnClickListener { noOpClick(it) }
        // The view model reports busy state through this callback: true shows the "Please wait.."
        // dialog and false dismisses it.
        viewModel!!.setCallback { value ->
            if (value) {
                progressDialog.setMessage("Please wait..")
                progressDialog.show()
            } else
                progressDialog.dismiss()
        }
    }

    /**
     * Finishes without saving anything, because every result is already persisted under
     * "recallafterlist" when it arrives.
     */
    private fun onBackClicked(view: View){
        finish()
    }

    private fun noOpClick(view: View){

    }

    /**
     * Builds a new builder on each call and stores it in alertDialog. The single "Ok" button only
     * dismisses the dialog.
     */
    private fun showAlert(msg: String){
        alertDialog = AlertDialog.Builder(this@RecallMediaActivity)
        alertDialog.setTitle("Alert")
        alertDialog.setMessage(msg)
        alertDialog.setPositiveButton("Ok"){ dialogInterface, i ->
            dismissDialog(dialogInterface,i)
        }
        alertDialog.show()
    }

    private fun dismissDialog(dialog: DialogInterface, i: Int){
        dialog.dismiss()
    }

    /**
     * mediaType 1 makes a .jpg file in the app's external Pictures directory, and 2 makes an .mp4
     * file in its Movies directory. Any other value returns null without touching mediaPath.
     * createTempFile inserts random digits between prefix and suffix, so names are unique, e.g.
     * "VIDEO_<millis><digits>.mp4". If getExternalFilesDir returns null, createTempFile falls back
     * to the system temp directory.
     */
    @Throws(IOException::class)
    private fun createMediaFile(mediaType: Int): File? {
        val mediaFileName: String
        val storageDir: File?
        val suffix: String
        when(mediaType){
            1 -> {
                mediaFileName = "PHOTO_" + System.currentTimeMillis()
                suffix = ".jpg"
                storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            }
            2 -> {
                mediaFileName = "VIDEO_" + System.currentTimeMillis()
                suffix = ".mp4"
                storageDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            }
            else -> {
                return null
            }
        }
        val mediaFile = File.createTempFile(
            mediaFileName,
            suffix,
            storageDir
        )
        // mediaPath is set as a side effect, and the video result branch depends on it.
        mediaPath = mediaFile.absolutePath
        Log.e("MediaPath", mediaPath!!)
        return mediaFile
    }

    /**
     * Queries the MediaStore DATA column for the Uri and returns the first row's value, or null
     * when the query returns no cursor. A null Uri throws at the !!. An empty cursor makes
     * getString fail, because moveToFirst leaves no current row.
     */
    fun getRealPathFromUri(contentUri: Uri?): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor: Cursor = contentResolver.query(contentUri!!, proj, null, null, null) ?: return null
        val column_index: Int = cursor
            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        val rPath: String? = cursor.getString(column_index)
        cursor.close()
        return rPath
    }

    /**
     * Used inside the upload callbacks to persist afterImages.
     */
    fun getPreferenceHelper(): SharedPreferenceHelper? {
        return this.preferenceHelper
    }

    /**
     * Dispatches on request code together with RESULT_OK, so a cancelled capture leaves the slot
     * unchanged. Every successful branch writes to afterImages at selectedPosition, persists the
     * list and rebuilds the adapters.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                val thumblUrl = "http://" + Constants.getCMSPathConfig() + data?.extras?.getString("imgurl")
                val url = data?.extras?.getString("imgurl")
                val image = RecallCQCarImage()
                image.thumb=thumblUrl
                image.imagename= imageName
                image.displayno = displayNo
                image.isDeleted=0
                image.isType=1
                image.uploadedurl=url
                image.filename=""
                // selectedPosition was restored in onCreate if the activity was recreated, so the
                // result lands in the slot that was tapped.
                afterImages[selectedPosition!!]=image

                // Persisting before the rebuild means a later initData restores this slot through
                // the after overlay.
                preferenceHelper!!.setCQMaster("recallafterlist",afterImages)
                setupRecyclerViews()

            }
            requestCode == 2 && resultCode == Activity.RESULT_OK -> {
                // Only exceptions thrown while starting the upload are caught here; they are
                // printed and reported to the user with an alert.
                try {
                    // A null mediaPath makes the File constructor throw NullPointerException,
                    // which the catch below turns into the "Some Error" alert.
                    val file =  File(mediaPath)
                    // A micro-size thumbnail is made from the local recording and stored in the
                    // slot's thumburl.
                    val bitmap: Bitmap? = if(mediaPath != null) ThumbnailUtils.createVideoThumbnail(mediaPath!!, MediaStore.Video.Thumbnails.MICRO_KIND) else null
                    // The upload name is the saved VIN, an underscore, then uploadName. For
                    // example, VIN "ABC123" and uploadName "RecallAfter_Video" give
                    // "ABC123_RecallAfter_Video".
                    val videoPath = preferenceHelper!!.getStringPref("VIN") + "_" + uploadName
                    // The first lambda receives the upload response, and the second receives an
                    // error message that is shown as an alert.
                    viewModel!!.uploadRecallImage(true, videoPath, file, {
                        val recallVideoDetails: ArrayList<VideoDetails> = it.RecallVideoDetails!!
                        if (recallVideoDetails.size > 0) {
                            var thumbUrl = Constants.getCMSPathConfig().toString()
                            val videoUrl = recallVideoDetails[0].VideoUrl
                            // removeRange(0, 2) drops the first two characters of VideoUrl before
                            // it is appended to the CMS path, so "xy/v.mp4" becomes "/v.mp4". A
                            // VideoUrl shorter than two characters throws here.
                            thumbUrl = "http://$thumbUrl" + videoUrl.removeRange(0, 2)
                            val url = data?.extras?.getString("imgurl")
                            val image = RecallCQCarImage()
                            image.thumb = thumbUrl
                            image.imagename = imageName
                            image.displayno = displayNo
                            image.isDeleted = 0
                            image.isType = 2
                            image.thumburl = bitmap
                            image.uploadedurl = url
                            image.filename = ""

                            // The slot is replaced only when the response lists at least one
                            // video; an empty list shows "Some Error" and leaves the slot
                            // unchanged.
                            afterImages[selectedPosition!!] = image

                            getPreferenceHelper()!!.setCQMaster("recallafterlist", afterImages)
                            setupRecyclerViews()
                        } else
                            showAlert("Some Error")
                    }, { showAlert(it) })
                }catch (e: Exception) {
                    e.printStackTrace()
                    showAlert("Some Error")
                }

            }
            // The picked Uri is resolved to a file path and uploaded under uploadName without the
            // VIN prefix. The slot is still marked isType 2, with its thumb built from the
            // returned VideoUrl.
            requestCode == galleryRequestCode && resultCode == Activity.RESULT_OK -> {
                val selectedImage: Uri = data!!.data!!
                val file = File(getRealPathFromUri(selectedImage))
                viewModel!!.uploadRecallImage(true, uploadName, file, {
                    val recallVideoDetails: ArrayList<VideoDetails> = it.RecallVideoDetails!!
                    if (recallVideoDetails.size > 0) {
                        var thumbUrl = Constants.getCMSPathConfig().toString()
                        val videoUrl = recallVideoDetails[0].VideoUrl
                        thumbUrl = "http://$thumbUrl" + videoUrl.removeRange(0, 2)
                        val url = data?.extras?.getString("imgurl")
                        val image = RecallCQCarImage()
                        image.thumb = thumbUrl
                        image.imagename = imageName
                        image.displayno = displayNo
                        image.isDeleted = 0
                        image.isType = 2
                        image.uploadedurl = url
                        image.filename = ""

                        afterImages[selectedPosition!!] = image

                        getPreferenceHelper()!!.setCQMaster("recallafterlist", afterImages)
                        setupRecyclerViews()
                    } else
                        showAlert("Some Error")
                }, { showAlert(it) })
                Log.e("Viderurl", "" + selectedImage)

            }


        }
    }

    /**
     * viewModel and preferenceHelper are created before initData, which dereferences both.
     * Restoring the slot details first lets a result that arrives after recreation fill the slot
     * that was tapped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recacll_media)
        viewModel = ViewModelProviders.of(this).get(RecallImageViewModel::class.java)
        preferenceHelper = SharedPreferenceHelper(this)
        if (savedInstanceState != null) {
            // The position key is written only when selectedPosition is non-null, so it is
            // restored only when present; otherwise the default 0 stays.
            if (savedInstanceState.containsKey("selectedPosition")) selectedPosition = savedInstanceState.getInt("selectedPosition")
            imageName = savedInstanceState.getString("imageName", "")
            uploadName = savedInstanceState.getString("uploadName", "")
            displayNo = savedInstanceState.getInt("displayNo", 0)
            mediaPath = savedInstanceState.getString("mediaPath")
        }
        initData()
    }

    /**
     * Only the tapped slot's details and mediaPath are saved, because initData rebuilds both lists
     * from preferences on every create.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedPosition?.let { outState.putInt("selectedPosition", it) }
        outState.putString("imageName", imageName)
        outState.putString("uploadName", uploadName)
        outState.putInt("displayNo", displayNo)
        outState.putString("mediaPath", mediaPath)
    }

    override fun selectedItems(imagePaths: MutableList<String>, imageIds: MutableList<String>, imageTypes: MutableList<Int>) {
        TODO("Not yet implemented")
    }
}
