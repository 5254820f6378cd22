/*
 * Lets the user fill the cells of a recall media grid with a photo or video, either shot with the
 * camera or picked from an in-app gallery fragment. Tapping a cell records its index and model in
 * selectedIndex and currentMedia; a cell with a thumbnail (or cell 0) opens a preview fragment,
 * and any other cell opens a chooser dialog that calls launchCapture. Camera shots are written to
 * a file from createMediaFile, whose path waits in mediaPath until onActivityResult, while gallery
 * picks come back through selectedItems. Both result paths fill currentMedia and store it in
 * mediaList at selectedIndex, so a tap must come before either result arrives.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.adapters.RecallImageAdapter
import `in`.mtab.android.marutisuzuki.adapters.RecallPagerAdapter
import `in`.mtab.android.marutisuzuki.fragments.CustomGallery
import `in`.mtab.android.marutisuzuki.fragments.PreviewScreen
import `in`.mtab.android.marutisuzuki.viewmodels.RecallImageViewModel
import `in`.mtab.android.marutisuzuki.model.RecallCQCarImage
import `in`.mtab.android.marutisuzuki.retrofit.data_model.RecallInternalImagesUrls
import `in`.mtab.android.marutisuzuki.retrofit.data_model.RecallMediaModel
import `in`.mtab.android.marutisuzuki.utils.Constants
import `in`.mtab.android.marutisuzuki.utils.OcasDeleteClickListener
import `in`.mtab.android.marutisuzuki.utils.RecyclerClickListener
import java.io.File
import java.io.IOException

class RecallCaptureActivity : AppCompatActivity(), CustomGallery.OnItemSelected {
    private var viewModel: RecallImageViewModel? = null
    /**
     * Media slots by grid position; results and deletions write into it at the selected or
     * reported index.
     */
    private var mediaList: ArrayList<RecallMediaModel?> = ArrayList()
    /**
     * Model of the last tapped cell; onActivityResult and selectedItems change this object in
     * place, so they rely on a tap having set it first.
     */
    private var currentMedia: RecallMediaModel? = null
    private var selectedIndex: Int? = 0
    /**
     * Uri handed to the camera as EXTRA_OUTPUT; onActivityResult decodes the photo back from it.
     */
    private var mediaUri: Uri? = null
    /**
     * Absolute path of the file last made by createMediaFile; it becomes the slot's fullMediaPath
     * after a camera result.
     */
    private var mediaPath: String? = null
    private var gridAdapter: RecallImageAdapter? = null
    private var ocasModels: ArrayList<RecallInternalImagesUrls> = arrayListOf()
    /**
     * Passed as a parcelable list to the preview fragment together with the tapped index.
     */
    private var ocasImageList: ArrayList<RecallInternalImagesUrls> = arrayListOf()
    /**
     * The list the grid adapter is built on and the one handed to updateList after each result.
     */
    private var recallCemImages: ArrayList<`in`.mtab.android.marutisuzuki.model.RecallCQCarImage> = arrayListOf()


    /**
     * Item 0 of the choice list opens the camera and any other item opens the gallery; isPhotoShot
     * picks photo (camera source 1, type 1) or video (camera source 2, type 3), so a video cell
     * choosing the gallery calls launchCapture(3, 3).
     */
    private fun showSelectFromDialog(isPhotoShot: Boolean) {
        val dialogBuilder = AlertDialog.Builder(this)
        val image = isPhotoShot
        dialogBuilder.setTitle("Select From").setItems(
            R.array.select_from_array
        ) { dialog, index ->
            if (index == 0) {
                if (image) {
                    launchCapture(1, 1)
                } else {
                    launchCapture(2, 3)
                }
            } else if (image) {
                launchCapture(3, 1)
            } else
                launchCapture(3, 3)
        }
        dialogBuilder.show()
    }

    /**
     * Source 1 makes an empty .jpg in the app's external Pictures folder and source 2 an empty
     * .mp4 in Movies, named from a prefix, the current milliseconds and the random suffix
     * createTempFile adds; the path is stored in mediaPath as a side effect. Other sources return
     * null and leave mediaPath alone, and an IOException from createTempFile reaches the caller.
     */
    @Throws(IOException::class)
    private fun createMediaFile(source: Int): File? {
        var sb: StringBuilder
        val file: File?
        return when (source) {
            1 -> {
                sb = StringBuilder()
                sb.append("PHOTO_")
                sb.append(System.currentTimeMillis())
                val photoName = sb.toString()
                file = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                val photoFile = File.createTempFile(photoName, ".jpg", file)
                mediaPath = photoFile.absolutePath
                Log.e("MediaPath", photoFile.absolutePath)
                photoFile
            }
            2 -> {
                sb = StringBuilder()
                sb.append("VIDEO_")
                sb.append(System.currentTimeMillis())
                val videoName = sb.toString()
                file = getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                val videoFile = File.createTempFile(videoName, ".mp4", file)
                mediaPath = videoFile.absolutePath
                Log.e("MediaPath", videoFile.absolutePath)
                videoFile
            }
            else -> null
        }
    }

    /**
     * Counts slots whose fullMediaPath is not empty, e.g. paths "a", "" and "b" give 2; the result
     * goes to the gallery as mediaSize.
     */
    private fun countNonEmptyMedia(): Int {
        var mediaCount = 0
        for (media in mediaList) {
            val empty: Boolean = media?.fullMediaPath?.isEmpty()!!
            if (!empty) mediaCount++
        }
        return mediaCount
    }

    /**
     * The adapter gets one listener for taps and one for deletions, and the grid shows five cells
     * per row.
     */
    private fun setupGrid() {
        gridAdapter = RecallImageAdapter(this, recallCemImages,
            RecyclerClickListener { index, model ->
                selectedIndex = index
                currentMedia = model as RecallMediaModel
                when {
                    // The || binds looser than &&, so a cell with a thumbnail, or cell 0 whatever
                    // its state, opens the preview; other cells open the chooser, as video when
                    // IsType is 3 and as photo otherwise.
                    currentMedia!!.thumb != null || index != null && index == 0 -> {
                        // A slot flagged as deleted opens nothing when tapped.
                        if (currentMedia!!.IsDeleted != 1) {
                            val bundle = Bundle()
                            bundle.putInt("Index", index!!)
                            bundle.putParcelableArrayList("ocas_model", ocasImageList)

                            val fragment: Fragment = PreviewScreen()
                            fragment.arguments = bundle

                            // The preview is added over the whole content view and put on the back
                            // stack, so Back removes it and shows the grid again.
                            supportFragmentManager.beginTransaction()
                                .add(android.R.id.content, fragment, "PreviewScreen")
                                .addToBackStack("PreviewScreen")
                                .commit()
                        }
                    }
                    currentMedia!!.IsType == 3 -> {
                        showSelectFromDialog(isPhotoShot = false)
                    }
                    else -> {
                        showSelectFromDialog(isPhotoShot = true)
                    }
                }
            }, OcasDeleteClickListener { index, model ->

            val feedback: RecallMediaModel = model as RecallMediaModel
            // Media whose path contains Constants.CMS_Path only gets IsDeleted = 1 and keeps its
            // path; any other media is emptied by dropping its thumbnail and path.
            if (feedback.fullMediaPath.isNotEmpty() && feedback.fullMediaPath.contains(
                    Constants.CMS_Path
                )
            ) {
                feedback.IsDeleted = 1

            } else {
                feedback.thumb = null
                feedback.fullMediaPath = ""
            }
            // The edited model replaces the slot at the index the delete listener reports.
            mediaList[index!!] = feedback
        })
        val gridLayoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(ResourceIds.rv_recall_media).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(ResourceIds.rv_recall_media).adapter = gridAdapter
    }

    /**
     * Opens the camera for a photo (1) or a video (2), or the in-app gallery (3) for the given media type.
     */
    private fun launchCapture(source: Int, type: Int) {
        val intent: Intent?
        when (source) {
            1 -> {
                intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var imageFile: File? = null
                try {
                    imageFile = createMediaFile(1)
                } catch (ex: IOException) {
                    Log.d("mylog", "Exception while creating file: $ex")
                }
                // When the file could not be made, the IOException is only logged and no camera is
                // started.
                if (imageFile != null) {
                    val uri: Uri
                    // API 19 and below get a plain file Uri; newer versions get a content Uri from
                    // the FileProvider authority.
                    uri = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        Uri.fromFile(imageFile)
                    } else {
                        FileProvider.getUriForFile(
                            this,
                            getString(R.string.file_provider_authority), imageFile
                        )
                    }
                    mediaUri = uri
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    // Every activity that can handle the capture intent is granted read and write
                    // access to the Uri, so whichever camera app runs can write the photo into it.
                    val resInfoList: List<ResolveInfo> =
                        packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        grantUriPermission(
                            packageName, uri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                    // The request code equals the source, 1, which onActivityResult treats as a
                    // photo.
                    startActivityForResult(intent, source)
                }
            }
            2 -> {
                intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                // Video capture starts only when some app can handle the intent; otherwise the
                // call does nothing.
                if (intent.resolveActivity(packageManager) != null) {
                    var file: File? = null
                    try {
                        file = createMediaFile(source)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    if (file != null) {
                        mediaUri = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                            Uri.fromFile(file)
                        } else {
                            FileProvider.getUriForFile(
                                this,
                                getString(R.string.file_provider_authority), file
                            )
                        }
                        // Quality 1 asks for high quality and the recording is capped at 60
                        // seconds; request code 2 is the one onActivityResult treats as video.
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri)
                        startActivityForResult(intent, source)
                    }
                }
            }
            3 -> {
                val fragment: Fragment = CustomGallery()
                val bundle = Bundle()
                // The gallery gets the number of filled slots and the media type (1 or 3 as the
                // chooser passes it), and reports picks back to selectedItems through the
                // delegate.
                bundle.putInt("mediaSize", countNonEmptyMedia())
                bundle.putInt("mediaType", type)
                fragment.setArguments(bundle)
                (fragment as CustomGallery).setDelegate(this)

                supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, fragment, "CustomGallery")
                    .addToBackStack("CustomGallery")
                    .commit()
            }
        }
        Log.e("Build", "" + Build.VERSION.SDK_INT)
    }

    /**
     * Empties mediaList, reads user id and dealer from the MarutiSuzuki preferences, hides the
     * toolbar's search widgets, makes the back icon finish the activity, builds the grid and then
     * attaches a pager with a single Recall entry to the tab strip.
     */
    private fun setupViews() {
        mediaList.clear()
        val listType = object : TypeToken<List<RecallMediaModel?>?>() {}.type
        val extras = intent?.extras
        extras?.clear()
        val sharedPreferences = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE)
        val username = sharedPreferences.getString("user_id", "")
        val dealer = sharedPreferences.getString("dealer", "")

        findViewById<TextView>(ResourceIds.tv_title).text = resources.getText(R.string.recall_ocas)

        findViewById<View>(ResourceIds.layout_toolbar)
            .findViewById<AppCompatEditText>(ResourceIds.tv_search_id).visibility = View.GONE
        findViewById<View>(ResourceIds.layout_toolbar)
            .findViewById<ImageView>(ResourceIds.iv_global_search).visibility = View.GONE
        findViewById<View>(ResourceIds.layout_toolbar)
            .findViewById<ImageView>(ResourceIds.iv_global_search1).visibility = View.GONE

        findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener { finish() }
        // The grid is built here, before any result can reach onActivityResult or selectedItems,
        // both of which call updateList on its adapter.
        setupGrid()

        findViewById<TabLayout>(ResourceIds.tab_layout).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(ResourceIds.tab_layout).tabMode = TabLayout.MODE_SCROLLABLE

        val codeFlow: ArrayList<String> = arrayListOf()

        codeFlow.add("Recall")

        // attaching pager adapter with view pager
        findViewById<ViewPager>(ResourceIds.view_pager).adapter = RecallPagerAdapter(
            codeFlow,
            supportFragmentManager
        )
        // The tab strip takes its tabs from the pager's adapter.
        findViewById<TabLayout>(ResourceIds.tab_layout)
            .setupWithViewPager(findViewById<ViewPager>(ResourceIds.view_pager))
    }


    /**
     * Request 1 decodes the full photo from mediaUri as the thumbnail, request 2 makes a micro
     * video thumbnail from mediaPath; both then mark the slot as new local media (MediaId "-1",
     * not deleted, IsShowCust 0), store it at selectedIndex and refresh the grid. A cancelled
     * result or any other request code changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            var bitmap: Bitmap? = null
            when {
                requestCode == 1 && resultCode == RESULT_OK -> {
                    bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, mediaUri)
                    currentMedia!!.thumb = bitmap
                    currentMedia!!.fullMediaPath = mediaPath!!
                    currentMedia!!.MediaId = "-1"
                    currentMedia!!.IsDeleted = 0
                    currentMedia!!.IsShowCust = 0
                    mediaList[selectedIndex!!] = currentMedia
                    // With no adapter yet the slot is stored but the grid is not refreshed.
                    if (null == gridAdapter) return
                    gridAdapter!!.updateList(recallCemImages)
                }
                requestCode == 2 && resultCode == RESULT_OK -> {
                    bitmap = mediaPath?.let {
                        ThumbnailUtils.createVideoThumbnail(
                            it,
                            MediaStore.Images.Thumbnails.MICRO_KIND
                        )
                    }
                    currentMedia!!.thumb = bitmap
                    currentMedia!!.fullMediaPath = mediaPath!!
                    currentMedia!!.MediaId = "-1"
                    currentMedia!!.IsDeleted = 0
                    currentMedia!!.IsShowCust = 0
                    mediaList[selectedIndex!!] = currentMedia
                    if (null == gridAdapter) return
                    gridAdapter!!.updateList(recallCemImages)
                }
            }
        } catch (e: Exception) {
            // Any failure, including a null from the !! above, is printed and shown to the user,
            // and leaves the slot as it was.
            e.printStackTrace()
            Toast.makeText(this, "Could not save the captured media", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recacll_capture)
        viewModel = ViewModelProviders.of(this).get(RecallImageViewModel::class.java)
        setupViews()
    }

    /**
     * Called by the gallery with parallel lists of paths, ids and types, read by the same running
     * index. Each pick is written into the same currentMedia object in turn, so the slot ends with
     * the values of the last pick; e.g. three picks leave the third one's path, id and type. A
     * video (type 3) also gets DisplayOrder 7, type 1 gets an image thumbnail, and other types
     * keep their old thumbnail.
     */
    override fun selectedItems(
        imagePaths: MutableList<String>,
        imageIds: MutableList<String>,
        imageTypes: MutableList<Int>
    ) {
        var index = 0;
        imageIds.forEach { it ->
            run {
                currentMedia?.fullMediaPath = imagePaths[index]
                currentMedia?.IsType = imageTypes[index]
                currentMedia?.MediaId = imageIds[index]
                currentMedia?.IsDeleted = 0
                currentMedia?.IsShowCust = 0
                // The gallery id is parsed and used as the MediaStore row id for the micro
                // thumbnail lookup below.
                val srcId = Integer.parseInt(currentMedia!!.MediaId)
                if (currentMedia?.IsType == 3) {
                    currentMedia?.DisplayOrder = 7
                    currentMedia?.thumb = MediaStore.Video.Thumbnails.getThumbnail(
                        applicationContext.contentResolver, srcId.toLong(),
                        MediaStore.Video.Thumbnails.MICRO_KIND, null
                    )
                } else if (currentMedia?.IsType == 1) {
                    currentMedia?.thumb = MediaStore.Images.Thumbnails.getThumbnail(
                        applicationContext.contentResolver, srcId.toLong(),
                        MediaStore.Images.Thumbnails.MICRO_KIND, null
                    )
                }
                index += 1
            }
        }
        // The filled model goes back into its slot and the grid is refreshed.
        mediaList[selectedIndex!!] = currentMedia
        gridAdapter!!.updateList(recallCemImages)
    }
}
