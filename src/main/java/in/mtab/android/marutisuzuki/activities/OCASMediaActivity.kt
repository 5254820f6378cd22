/*
 * Shows a grid of media slots decoded from a JSON intent extra and lets the user fill each slot
 * from the camera (photo or video) or the in-app gallery fragment, clear it, or preview it, then
 * returns the edited list as JSON when Submit is pressed. initViews parses the list and calls
 * setupRecycler, whose click listener records selectedIndex and currentMedia before any capture
 * starts. onActivityResult and selectedItems later write the result into currentMedia and put it
 * back at mediaList[selectedIndex]. photoUri, currentPath, currentMedia and selectedIndex go into
 * the saved-state bundle because the activity can be recreated while the camera app is in front.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.content.Intent
import android.content.pm.PackageManager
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

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.adapters.OcasMediaAdapter
import `in`.mtab.android.marutisuzuki.fragments.CustomGallery
import `in`.mtab.android.marutisuzuki.fragments.PreviewScreen
import `in`.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel
import `in`.mtab.android.marutisuzuki.utils.AsyncResponse
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.OcasDeleteClickListener
import `in`.mtab.android.marutisuzuki.utils.RecyclerClickListener
import `in`.mtab.android.marutisuzuki.viewmodels.OcasMediaViewModel

import java.io.File
import java.io.IOException

class OCASMediaActivity : AppCompatActivity(), CustomGallery.OnItemSelected {

    /**
     * Slot the user last tapped; camera and gallery results are written into this same object.
     */
    private var currentMedia: OcasMediaModel? = null
    private var viewModel: OcasMediaViewModel? = null
    private var mediaList: ArrayList<OcasMediaModel> = ArrayList()
    private var adapter: OcasMediaAdapter? = null
    /**
     * Position of currentMedia in mediaList, used as the write-back index; defaults to 0 and can
     * be null because the click listener hands over an Int?.
     */
    private var selectedIndex: Int? = 0
    /**
     * Absolute path of the last file made by createMediaFile, which becomes the captured media's
     * fullMediaPath.
     */
    private var currentPath: String? = null
    /**
     * URI handed to the camera as EXTRA_OUTPUT; the photo result is decoded back from it.
     */
    private var photoUri: Uri? = null

    /**
     * initViews runs before the saved values are restored, so the list is rebuilt from the intent
     * and only the capture bookkeeping comes from the bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocas_media)
        viewModel = ViewModelProviders.of(this).get(OcasMediaViewModel::class.java)
        initViews()
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable<Uri>("photoUri")
            currentPath = savedInstanceState.getString("currentPath")
            currentMedia = savedInstanceState.getParcelable<OcasMediaModel>("currentMedia")
            // getInt returns 0 for a missing key, so the containsKey check keeps the field
            // unchanged when onSaveInstanceState skipped a null index.
            if (savedInstanceState.containsKey("selectedIndex"))
                selectedIndex = savedInstanceState.getInt("selectedIndex")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("photoUri", photoUri)
        outState.putString("currentPath", currentPath)
        outState.putParcelable("currentMedia", currentMedia)
        selectedIndex?.let { outState.putInt("selectedIndex", it) }
    }

    private fun setupRecycler() {
        // The adapter is built on the list returned by addDefaultMediaItems, while both listeners
        // and later setItems calls use mediaList itself.
        val mediaListCopy = viewModel!!.addDefaultMediaItems(mediaList)
        val recyclerClickListener = object : RecyclerClickListener {
            // Index 0 or any slot with a thumbnail opens the preview unless IsDeleted is 1; other
            // slots ask for a source, e.g. index 4 with no thumb and IsType 3 calls
            // showSourceDialog(false) for video choices.
            override fun onRecyclerClicked(index: Int?, model: Any?) {
                selectedIndex = index
                currentMedia = model as OcasMediaModel
                if (selectedIndex == 0 || currentMedia!!.thumb != null) {
                    if (currentMedia!!.IsDeleted != 1) {
                        val bundle = Bundle()
                        bundle.putInt("Index", selectedIndex!!)
                        // The preview receives mediaList and the tapped index.
                        bundle.putParcelableArrayList("ocas_model", mediaList)

                        val previewscreen = PreviewScreen()
                        previewscreen.arguments = bundle

                        // Added over the whole content view and put on the back stack, so Back
                        // removes the preview and shows the grid again.
                        supportFragmentManager.
                        beginTransaction()
                            .add(android.R.id.content, previewscreen, "PreviewScreen")
                            .addToBackStack("PreviewScreen").commit()
                    }
                } else {
                    // Type 3 is a video slot, anything else takes an image
                    if (currentMedia!!.IsType == 3) {
                        showSourceDialog(false)
                    } else
                        showSourceDialog(true)
                }
            }
        }

        val deleteClickListener = object : OcasDeleteClickListener {
            // Media whose path contains Constants.CMS_Path keeps its path and thumb and is only
            // flagged with IsDeleted = 1, so it stays in the submitted list; other media is
            // emptied, so countNonEmptyMedia skips it and a later tap (except at index 0) asks for
            // a new source.
            override fun onDeleteClicked(index: Int?, model: Any?) {
                val media = model as OcasMediaModel

                if (!media.fullMediaPath.isEmpty()) {
                    // Media already stored on the server is only flagged as deleted
                    if (media.fullMediaPath.contains(Constants.CMS_Path))
                        media.IsDeleted = 1
                    else {
                            media.thumb = null
                            media.fullMediaPath = ""
                    }
                } else {
                    media.thumb = null
                    media.fullMediaPath = ""
                }
                // index is force-unwrapped, so the adapter must pass a position here.
                mediaList[index!!] = media
                adapter!!.setItems(mediaList)
            }
        }

        adapter = OcasMediaAdapter(
            this, mediaListCopy,
            recyclerClickListener,
            deleteClickListener
        )

        // Five columns per row.
        val layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.recyclerMedia).layoutManager = layoutManager
        // Header items span the whole row, all other items take a single cell
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // A header item spans all five columns and so fills a row on its own; every other item
            // takes one cell.
            override fun getSpanSize(position: Int): Int {
                return if (adapter!!.getItemViewType(position) == adapter!!.getHeaderViewType())
                    layoutManager.spanCount
                else {
                    adapter!!.getNormalViewType()
                    1
                }
            }
        }
        )
        findViewById<RecyclerView>(R.id.recyclerMedia).adapter = adapter
    }

    private fun initViews() {
        mediaList.clear()
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic List<OcasMediaModel> type at runtime,
        // so Gson builds model objects rather than plain maps.
        val listType = object : TypeToken<List<OcasMediaModel>>() {

        }.type
        val intent = intent
        var bundle: Bundle? = null
        if (intent != null) {
            bundle = intent.extras
        }

        // The list must arrive under "keyArrayMedia", the same key used for the result on submit.
        mediaList = gson.fromJson(bundle?.getString("keyArrayMedia"), listType)
        bundle?.clear()

        // User id and dealer come from the private "MarutiSuzuki" preferences, with an empty
        // string when unset, and fill the header texts.
        val prefs = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE)
        val userId = prefs.getString("user_id", "")
        val dealer = prefs.getString("dealer", "")
        findViewById<TextView>(R.id.textTitle).text = resources.getText(R.string.photos)
        findViewById<TextView>(R.id.textUserId).text = resources.getString(R.string.user_id, userId)
        findViewById<TextView>(R.id.textUserName).text =
            resources.getString(R.string.user_name, dealer)
        // Hides the edit field and both action icons of the shared header layout.
        findViewById<View>(R.id.layoutHeader)
            .findViewById<AppCompatEditText>(R.id.editHeader).visibility =
            View.GONE
        findViewById<View>(R.id.layoutHeader).findViewById<ImageView>(R.id.imageHeaderAction).visibility =
            View.GONE
        findViewById<View>(R.id.layoutHeader).findViewById<ImageView>(R.id.imageHeaderOption).visibility =
            View.GONE
        findViewById<ImageView>(R.id.imageBack).setOnClickListener { finish() }

        setupRecycler()
        // The view model gets mediaList and a callback; when it reports back, the list it passes
        // is serialized under "keyArrayMedia" and returned with RESULT_OK before the activity
        // finishes. If viewModel is null the press does nothing.
        findViewById<Button>(R.id.buttonSubmit).setOnClickListener {
            val callback: AsyncResponse
            // prepare callback
            callback = object : AsyncResponse {
                override fun processFinished(arr: ArrayList<OcasMediaModel>) {
                    val returnIntent = Intent()
                    val gson = Gson()
                    returnIntent.putExtra("keyArrayMedia", gson.toJson(arr))
                    setResult(RESULT_OK, returnIntent)
                    finish()
                }
            }
            if (viewModel != null) {
                    viewModel!!.trimMediaListAsync(mediaList, callback)
            }
        }
    }

    private fun showSourceDialog(isImage: Boolean) {
        val builder = AlertDialog.Builder(this)
        // Item 0 of R.array.select_from_array means camera and any other item means gallery: image
        // picks (1,1) or (3,1), video picks (2,3) or (3,3).
        builder.setTitle("Select From").setItems(R.array.select_from_array) { _, i ->
            if (i == 0) {
                if (isImage)
                    launchCapture(
                        1,
                        1
                    )
                else
                    launchCapture(2, 3)
            } else {
                if (isImage)
                    launchCapture(3, 1)
                else
                    launchCapture(3, 3)
            }
        }
        builder.show()
    }

    // requestCode: 1 = camera photo, 2 = camera video, 3 = in-app gallery; type: 1 = image, 3 = video
    private fun launchCapture(requestCode: Int, type: Int) {
        // Holds the file made for a camera capture; it stays null for the gallery branch and when
        // file creation fails, and in that case no camera is launched.
        var photoFile: File? = null
        when (requestCode) {
            1 -> {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                try {
                    photoFile = createMediaFile(requestCode)
                } catch (ex: IOException) {
                    Log.d("mylog", "Exception while creating file: $ex")
                }

                if (photoFile != null) {
                    var fileUri: Uri? = null
                    // Above API 19 a FileProvider content URI is used; otherwise a plain file URI.
                    fileUri = if (Build.VERSION.SDK_INT > 19) {
                        FileProvider.getUriForFile(
                            this,
                            getString(R.string.file_provider_authority), photoFile
                        )
                    } else {
                        Uri.fromFile(photoFile)
                    }
                    photoUri = fileUri
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)

                    // Every activity that can handle the capture intent gets read and write
                    // permission on photoUri, so whichever camera app runs can write the photo
                    // there.
                    val resInfoList = packageManager
                        .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        grantUriPermission(
                            packageName, photoUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                    startActivityForResult(
                        takePictureIntent,
                        requestCode
                    )
                }
            }
            2 -> {
                val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

                // Nothing happens when no app can record video.
                if (videoIntent.resolveActivity(packageManager) != null) {
                    try {
                        photoFile = createMediaFile(requestCode)
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                    if (photoFile != null) {
                        if (Build.VERSION.SDK_INT > 19) {
                            photoUri = FileProvider.getUriForFile(
                                this,
                                getString(R.string.file_provider_authority), photoFile
                            )
                        } else {
                            photoUri = Uri.fromFile(photoFile)
                        }
                        // A quality value of 1 asks for high quality, and EXTRA_DURATION_LIMIT is
                        // in seconds, so recording stops after 60 seconds.
                        videoIntent.putExtra(
                            MediaStore.EXTRA_VIDEO_QUALITY,
                            1
                        )
                        videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
                        videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

                        startActivityForResult(videoIntent, requestCode)
                    }
                }
            }
            3 -> {
                val customGallery = CustomGallery()
                /*Pass the number of filled media items and the media type to the gallery*/
                val bundle = Bundle()
                // The gallery gets the number of filled slots and the media type (1 image, 3
                // video); it reports its choice back through selectedItems because this activity
                // is set as its delegate.
                bundle.putInt("mediaSize", countNonEmptyMedia())
                bundle.putInt("mediaType", type)
                customGallery.arguments = bundle
                /*This activity implements OnItemSelected and receives the selected items*/
                customGallery.setDelegate(this)

                supportFragmentManager.
                beginTransaction()
                    .add(android.R.id.content, customGallery, "CustomGallery")
                    .addToBackStack("CustomGallery")
                    .commit()
            }
        }
        Log.e("Build", "" + Build.VERSION.SDK_INT)
    }

    /**
     * Request 1 gives a PHOTO_ prefix with .jpg in the app's Pictures directory, request 2 a
     * VIDEO_ prefix with .mp4 in Movies; any other code returns null and leaves currentPath
     * unchanged.
     */
    @Throws(IOException::class)
    private fun createMediaFile(requestCode: Int): File? {
        var timeStamp = ""
        var storageDir: File? = null
        var suffix = ""
        when (requestCode) {
            2 -> {
                timeStamp = "VIDEO_" + System.currentTimeMillis()
                storageDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                suffix = ".mp4"
            }
            1 -> {
                timeStamp = "PHOTO_" + System.currentTimeMillis()
                storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                suffix = ".jpg"
            }
            else -> return null
        }

        // createTempFile adds its own generated characters between prefix and suffix, so names
        // stay distinct within one millisecond; a null storageDir makes it use the system temp
        // directory.
        val mediaFile = File.createTempFile(timeStamp, suffix, storageDir)
        // Set before the camera starts, because onActivityResult reads this path when the capture
        // returns.
        currentPath = mediaFile.absolutePath
        Log.e("MediaPath", mediaFile.absolutePath)
        return mediaFile
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for codes 1 and 2 is handled, so a cancelled capture leaves the slot as
        // it was.
        if (1 == requestCode && RESULT_OK == resultCode) {
            try {
                // The full-size photo is decoded from photoUri and used as the slot's thumbnail.
                val mBitmap = MediaStore.Images.Media.getBitmap(contentResolver, photoUri)
                val media = currentMedia
                // Clears the delete and customer flags, sets MediaId to "-1" and writes the slot
                // back at selectedIndex; any exception in this block is only printed.
                media!!.thumb = mBitmap
                media.fullMediaPath = currentPath!!
                media.MediaId = "-1"
                media.IsDeleted = 0
                media.IsShowCust = 0
                mediaList[selectedIndex!!] = media
                adapter?.setItems(mediaList)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (2 == requestCode && RESULT_OK == resultCode) {
            try {
                // For video, a micro-size thumbnail is made from the recorded file path, or none
                // if the path is null.
                val mBitmap =
                    if (currentPath == null) null else ThumbnailUtils.createVideoThumbnail(
                        currentPath!!, MediaStore.Video.Thumbnails.MICRO_KIND
                    )

                val media = currentMedia
                media!!.thumb = mBitmap
                media.fullMediaPath = currentPath!!
                media.MediaId = "-1"
                media.IsDeleted = 0
                media.IsShowCust = 0
                mediaList[selectedIndex!!] = media
                adapter?.setItems(mediaList)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun selectedItems(
        imagePaths: List<String>, imageIds: List<String>,
        imageTypes: List<Int>
    ) {
        // Every pass writes into the same currentMedia, so after the loop it holds the path, type
        // and id of the last selected item, which is stored at selectedIndex.
        var index = 0
        for (id in imageIds) {
            currentMedia?.fullMediaPath = imagePaths[index]
            currentMedia?.IsType = imageTypes[index]
            currentMedia?.MediaId = imageIds[index]
            currentMedia?.IsDeleted = 0
            currentMedia?.IsShowCust = 0
            // The id is parsed as an integer MediaStore row id for the thumbnail lookup; a
            // non-numeric id throws NumberFormatException, which is not caught here.
            val intId = Integer.parseInt(currentMedia!!.MediaId)
            // Type 3 gets a video thumbnail and DisplayOrder 7, type 1 an image thumbnail; any
            // other type keeps its previous thumbnail.
            if (currentMedia?.IsType == 3) {
                currentMedia?.DisplayOrder = 7
                currentMedia?.thumb = MediaStore.Video.Thumbnails.getThumbnail(
                    applicationContext.contentResolver, intId.toLong(),
                    MediaStore.Video.Thumbnails.MICRO_KIND, null
                )
            } else if (currentMedia?.IsType == 1) {
                currentMedia?.thumb = MediaStore.Images.Thumbnails.getThumbnail(
                    applicationContext.contentResolver,
                    intId.toLong(),
                    MediaStore.Images.Thumbnails.MICRO_KIND,
                    null
                )

            }


            index++
        }
        mediaList[selectedIndex!!] = currentMedia!!
        adapter!!.setItems(mediaList)
    }

    /**
     * Counts slots with a non-empty path; a slot only flagged IsDeleted still counts because its
     * path is kept, e.g. three filled slots plus one cleared local slot give 3.
     */
    private fun countNonEmptyMedia(): Int {
        var count = 0
        for (model in mediaList) {
            if (!model.fullMediaPath.isEmpty())
                count++
        }
        return count
    }
}
