/*
 * Shared constants and helpers for the inspection flow: status, media-type and request codes,
 * storage path fragments, and the companion state that links launching a capture to reading its
 * result. getResource creates the target file and records mediaURI and mCurrentFilePath; getBitmap
 * later reads those same fields for the matching request code, so it has to run after getResource
 * in the same process. Files go under the app-specific external files dir on API 29 and above,
 * otherwise under shared external storage. saveDocument copies a file into that tree and records
 * it in mDocumentPath. reset clears the shared paths and the image slot list.
 */
package `in`.mtab.android.marutisuzuki.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import id.zelory.compressor.Compressor
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.model.UploadCarImage
import `in`.mtab.android.marutisuzuki.retrofit.ApiClients
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * Has no members of its own; everything is reached through the companion object.
 */
class ConstantsPdi(){
    companion object {

        /**
         * Evaluated once, when the companion object is first accessed; it reads the "pdi_cms"
         * preference and falls back to "" if the key is missing, so later changes to the
         * preference are not seen here.
         */
        val CMS_SURL = getCMSPath()

        val BASE_URL = getDMSPath()

        /**
         * Per-item inspection statuses; NEUTRAL (0) is the state before any choice.
         */
        const val OK = 2
        const val NA = 3
        const val NG = 1
        const val NEUTRAL = 0

        /**
         * Short codes that tag the kind of attached media.
         */
        const val MEDIA = "M"
        const val AUDIO = "AUD"
        const val SIGNATURE = "S"
        const val DEFECT = "D"
        const val DOCUMENT = "DOC"
        const val CM = "CM"



        /**
         * Request codes 1, 2 and 3 are the only ones that getResource, createImageFile and
         * getBitmap branch on; any other code falls through those helpers with no action.
         */
        const val RESULT_CODE_RECAPTURE = -2
        const val IMPORT_DOC = 125
        const val RESULT_MANUAL = 122
        const val RESULT_VIN_SCANNER = 121
        const val DOWNLOAD_REQUEST_FOR_PDF = 4
        const val GALLERY_ACTIVITY_REQUEST = 3
        const val CAMERA_ACTIVITY_REQUEST_FOR_VIDEO = 2
        const val CAMERA_ACTIVITY_REQUEST_FOR_IMAGE = 1
        const val REQUEST_CAMERA_PERMISSION = 9
        /**
         * Both paths begin and end with "/", so getDirPath can append them directly to a storage
         * root and then add a folder name.
         */
        const val PDI_STORAGE_PATH = "/MarutiSuzuki/Pdi/jobcards/"
        const val PDI_PDF_STORAGE_PATH = "/MarutiSuzuki/Pdi/Pdf/"
        const val JOBCARD_OPEN = 10
        const val JOBCARD_CREATE = 20
        const val JOBCARD_CLOSE = 30



        /**
         * Written by getResource for camera capture and by getBitmap for gallery picks; it stays
         * Uri.EMPTY until one of them runs, and reset does not clear it.
         */
        var mediaURI: Uri = Uri.EMPTY

        /**
         * Cleared at the start of each createImageFile call and then set to the new target's
         * absolute path; getBitmap reads it to build the video thumbnail.
         */
        var mCurrentFilePath: String = ""

        var mSignaturePath: String = ""
        var mDocumentPath: String = ""
        var mAudioPath:String=""

        /**
         * Replaced with a fresh list by reset.
         */
        var dummyImagesDetails = getDummyImages()

        /**
         * Writes a JPEG at quality 75 into a "CompressedImage" folder beside the source, e.g.
         * "/x/VIN1/media/a.jpg" goes into "/x/VIN1/media/CompressedImage". If the compressor
         * returns null or throws, the original mediaPath is returned unchanged.
         */
        fun compressImage(context:Context,mediaPath:String,vin: String) : String {
            var compressedPath=mediaPath
            try {
                val compressedImageFile = Compressor(context)
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(mediaPath.substringBeforeLast("/") + "/CompressedImage")
                    .compressToFile(File(mediaPath))
                compressedPath = if (compressedImageFile != null)
                    compressedImageFile.absolutePath
                else mediaPath
            }catch (e:Exception){
                e.printStackTrace()
            }
            return compressedPath
        }

        /**
         * On API 29+ the result is
         * getExternalFilesDir(type)/MarutiSuzuki/Pdi/jobcards/<folderPath>, e.g. "VIN1/media"
         * gives ".../MarutiSuzuki/Pdi/jobcards/VIN1/media". mkdirs also returns false when the
         * directory already exists, so the error log can appear even though the directory is
         * usable.
         */
        private fun getDirPath(
            fragment: Fragment,
            type: String?,
            folderPath: String
        ): File {
            var mediaStorageDir: File

            if(Build.VERSION.SDK_INT>=29){
                mediaStorageDir = File(fragment.requireContext().getExternalFilesDir(type),"$PDI_STORAGE_PATH"+folderPath)

                if(!mediaStorageDir.mkdirs()){
                    Log.e(fragment.requireContext().javaClass.simpleName, "Directory not created")
                }
            }else{
                // Below API 29 the type argument is ignored and the path is rooted at shared
                // external storage.
                mediaStorageDir = File(Environment.getExternalStorageDirectory().toString()+"$PDI_STORAGE_PATH",folderPath)
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs()
                }
            }
            return mediaStorageDir
        }

        /**
         * Lowercases the text, then uppercases the first letter of each space-separated word.
         * Example: "  ENGINE  ROOM " splits into ["","","engine","","room",""], the trailing empty
         * piece is dropped, and the result is " Engine Room". Only trailing spaces are removed; a
         * leading space survives.
         */
        fun getCapsSentences(tagName: String): String {
            val str = tagName.lowercase(Locale.getDefault())
            val words = str.split(" ")
            // indexOfLast returns -1 when every piece is empty, so the sublist is empty and "" or
            // all-space input returns "".
            val trimWhiteSpace =  words.subList(0,  words.indexOfLast { it.isNotEmpty() } + 1)
            val builder = StringBuilder()
            for (i in trimWhiteSpace.indices) {
                val word = trimWhiteSpace[i]
                // A space goes before each non-empty word except the one at index 0, so runs of
                // spaces collapse to one.
                if (i > 0 && word.isNotEmpty())
                    builder.append(" ")
                // Empty words come from repeated or leading spaces and have nothing to capitalize
                if (word.isEmpty())
                    continue
                builder.append(word.substring(0, 1).uppercase(Locale.getDefault()))
                    .append(word.substring(1))
            }
            return builder.toString()
        }

        /**
         * The folder suffix is "media" when reqConstant is 100 and "defects" otherwise. Image and
         * gallery codes target a .jpg under Pictures and delete any existing file with that name.
         * The video code targets an .mp4 in the untyped files dir and does not delete an existing
         * file. Any other code returns null and leaves mCurrentFilePath empty.
         */
        private fun createImageFile(
            fragment: Fragment,
            imageFileName: String,
            requestCode: Int,
            folderName: String,
            reqConstant: Int
        ): File? {
            var image: File? = null
            val mediaStorageDir : File

            mCurrentFilePath=""
            when (requestCode) {
                CAMERA_ACTIVITY_REQUEST_FOR_IMAGE, GALLERY_ACTIVITY_REQUEST -> {
                    mediaStorageDir = getDirPath(fragment,Environment.DIRECTORY_PICTURES,"$folderName/${if(reqConstant==100) "media" else "defects"}")

                    image = File(mediaStorageDir,"$imageFileName.jpg")
                    if (image.exists()) {
                        image.delete()
                    }

                    // getDirPath has already created this directory, so mkdirs normally returns
                    // false here and the log is expected.
                    val parentFile = image.parentFile
                    if (!parentFile.mkdirs()) {
                        Log.e("createImageFile", "Directory not created")
                    }
                    mCurrentFilePath=image.absolutePath
                }
                CAMERA_ACTIVITY_REQUEST_FOR_VIDEO -> {
                    mediaStorageDir = getDirPath(fragment,null,"$folderName/${if(reqConstant==100) "media" else "defects"}")

                    image = File(mediaStorageDir,"$imageFileName.mp4")
                    mCurrentFilePath=image.absolutePath
                }
            }
            return image
        }

        /**
         * vin is used as the folder name. The image and video branches create the target file,
         * expose it through FileProvider using the authority string resource, and start the
         * capture for a result under requestCode. The gallery branch creates no file; getBitmap
         * later takes the picked URI from the result Intent.
         */
        fun getResource(imageFileName: String,
                        requestCode: Int,
                        vin:String,
                        fragment: Fragment,
                        reqConstant: Int
        ){
            when (requestCode) {
                CAMERA_ACTIVITY_REQUEST_FOR_IMAGE ->{

                    val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                    var photoFile: File? = null
                    try {
                        photoFile = createImageFile(fragment,imageFileName,requestCode,vin,reqConstant)
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                        Log.d("mylog", "Exception while creating photo file: $ex")
                    }

                    if (photoFile != null) {
                        mediaURI = FileProvider.getUriForFile(
                            fragment.requireActivity(),
                            fragment.getString(R.string.file_provider_authority),
                            photoFile
                        )
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaURI)

                        // Each app that can handle the capture Intent is granted read and write
                        // access to the URI, so whichever camera app runs can write the photo into
                        // the provider-backed file.
                        val resInfoList:List<ResolveInfo> = fragment.requireActivity()
                            .packageManager
                            .queryIntentActivities(
                                captureIntent,
                                PackageManager.MATCH_DEFAULT_ONLY
                            )
                        for (resolveInfo in resInfoList) {
                            val packageName = resolveInfo.activityInfo.packageName
                            fragment.activity?.grantUriPermission(
                                packageName,
                                mediaURI,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }

                        fragment.startActivityForResult(captureIntent,requestCode)
                    }

                }
                CAMERA_ACTIVITY_REQUEST_FOR_VIDEO -> {
                    val captureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    // The video branch starts only if some activity can handle the capture;
                    // otherwise nothing happens and no file is created.
                    if (captureIntent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                        var photoFile: File?=null
                        try {
                            photoFile = createImageFile(fragment,imageFileName,requestCode,vin, reqConstant)
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                        }

                        if (photoFile != null) {
                            mediaURI = FileProvider.getUriForFile(
                                fragment.requireActivity(),
                                fragment.getString(R.string.file_provider_authority),
                                photoFile
                            )
                            // Quality 1 requests high quality, and the duration limit is in
                            // seconds, so clips are capped at 30 s.
                            captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                            captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30)
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mediaURI)
                            fragment.startActivityForResult(captureIntent,requestCode)
                        }
                    }
                }
                GALLERY_ACTIVITY_REQUEST -> {
                    val galleryIntent = Intent(
                        Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    fragment.startActivityForResult(galleryIntent, requestCode)
                }
            }
        }

        /**
         * Takes the text between the first "_" and the first "." and turns underscores into
         * spaces, e.g. "12_Engine_Room.jpg" becomes "Engine Room". With no "_" the start index is
         * 0, so "Front.jpg" gives "Front". With no "." substring throws and the name comes back
         * unchanged.
         */
        fun getMediaImageName(fileName : String) : String {
            return try {
                (fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))).replace("_"," ").trim()
            }catch (e: Exception){
                fileName
            }
        }

        /**
         * Call from the result callback with the same requestCode passed to getResource. The
         * camera-image branch decodes mediaURI and the video branch builds a micro thumbnail from
         * mCurrentFilePath. The gallery branch stores the picked URI in mediaURI and also saves a
         * JPEG copy named imageFileName under vin/media or vin/defects. Any exception, including a
         * null result Intent hitting "!!", yields null.
         */
        fun getBitmap(imageFileName: String,
                      requestCode: Int,
                      requestFragCode: Int,
                      vin: String,
                      data: Intent?,
                      fragment: Fragment
        ) : Bitmap? {
            return try {
                when {
                    requestCode == CAMERA_ACTIVITY_REQUEST_FOR_IMAGE -> MediaStore.Images.Media.getBitmap(fragment.activity?.contentResolver, mediaURI)
                    requestCode == CAMERA_ACTIVITY_REQUEST_FOR_VIDEO -> ThumbnailUtils.createVideoThumbnail(mCurrentFilePath, MediaStore.Images.Thumbnails.MICRO_KIND)
                    requestCode == GALLERY_ACTIVITY_REQUEST -> {
                        mediaURI = data?.data!!
                        if (mediaURI != Uri.EMPTY) {
                            val bitmap = MediaStore.Images.Media.getBitmap(fragment.activity?.contentResolver, mediaURI)
                            saveBitmap(fragment,
                                bitmap,
                                requestFragCode,
                                vin,
                                imageFileName)
                            bitmap
                        }
                        else
                            null
                    }
                    else -> null
                }
            }catch (e: java.lang.Exception){
                e.printStackTrace()
                null
            }
        }

        /**
         * Overwrites any existing file of the same name with a JPEG at quality 80. requestFragCode
         * 100 selects "/media" and any other value selects "/defects", matching createImageFile.
         * IOExceptions propagate to getBitmap, which catches them.
         */
        @Throws(IOException::class)
        private fun saveBitmap(fragment: Fragment, bitmap: Bitmap,requestFragCode: Int, vin:String,inspectionNo: String?) {
            // Image name & format
            val dir=vin+"${if(requestFragCode==100) "/media" else "/defects"}"
            val filePath = File(getDirPath(fragment, Environment.DIRECTORY_PICTURES,dir), "$inspectionNo.jpg")
            if (filePath.exists()) {
                filePath.delete()
            }

            val parentFile = filePath.parentFile
            if (!parentFile.mkdirs()) {
                Log.e("defects", "Directory not created")
            }

            val out = FileOutputStream(filePath)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
            out.close()

        }

        /**
         * Returns the DISPLAY_NAME column from the first row; "!!" throws if the provider returns
         * no cursor.
         */
        @SuppressLint("Recycle")
        private fun queryName(
            uri: Uri,
            context: Context
        ): String {
            val returnCursor: Cursor = context.contentResolver.query(uri, null, null, null, null)!!
            val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursor.moveToFirst()
            val name = returnCursor.getString(nameIndex)
            returnCursor.close()
            return name
        }

        /**
         * isAcceptingText reports whether an editor is connected to the input method, not whether
         * the soft keyboard is actually visible.
         */
        fun isKeyboardOpen(activity: Activity) : Boolean {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                return imm.isAcceptingText

        }

        private fun canAccessNetworkState(activity: Activity): Boolean {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) == PermissionChecker.PERMISSION_GRANTED
        }

        /**
         * Returns false when ACCESS_NETWORK_STATE is not granted, instead of letting the
         * ConnectivityManager call fail; otherwise it is true when the active network is connected
         * or connecting.
         */
        fun isNetworkAvailable(activity: Activity): Boolean {
            if (canAccessNetworkState(activity)) {
                val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                return networkInfo != null && networkInfo.isConnectedOrConnecting
            }
            return false
        }

        /**
         * Builds eight new slot objects on every call, so reset gets entries that carry no earlier
         * state.
         */
        fun getDummyImages(): ArrayList<UploadCarImage> {
            val list = arrayListOf(
                UploadCarImage("Odometer"),
                UploadCarImage("Engine Room"),
                UploadCarImage("Back Door"),
                UploadCarImage("LH Door"),
                UploadCarImage("RH Door"),
                UploadCarImage("Front"),
                UploadCarImage("Underbody View"),
                UploadCarImage("Car Video")
            )
            return list
        }

        /**
         * Reads the whole content into memory, then writes it to a temp file whose extension comes
         * from the provider's display name.
         */
        fun getFileFromContentUri(
            contentUri: Uri,
            context: Context
        ): File {
            val inputStream = context.contentResolver?.openInputStream(contentUri)!!
            val array = inputStream.use { it.readBytes() }
            return array.toFile(queryName(contentUri, context))
        }

        /**
         * The extension is the text after the last ".", so "report.final.pdf" gives ".pdf" and a
         * name with no dot gives no suffix. The file is created in the default temp directory with
         * prefix "temp" and is removed when the JVM exits.
         */
        private fun ByteArray.toFile(fileName: String): File {
            val list=fileName.split(".")
            val file = if(list.size>1)
                File.createTempFile("temp", ".${list.last()}")
            else
                File.createTempFile("temp", "")
            file.deleteOnExit()
            FileOutputStream(file).use { it.write(this) }
            return file
        }

        /**
         * Reads the "MarutiSuzuki" preferences file through the context getter in ApiClients.
         * Because CMS_SURL and BASE_URL run this on first companion access, that getter must
         * already return a Context by then.
         */
        private fun getCMSPath(): String? {
            return ApiClients.instance.getContextGetter().invoke().getSharedPreferences("MarutiSuzuki",
                Context.MODE_PRIVATE).getString("pdi_cms","")

        }

        private fun getDMSPath(): String? {
            return ApiClients.instance.getContextGetter().invoke().getSharedPreferences("MarutiSuzuki",
                Context.MODE_PRIVATE).getString("pdi_dms","")
        }

        /**
         * Clears the capture, signature, audio and document paths and restores fresh image slots;
         * mediaURI keeps its last value.
         */
        fun reset() {
            dummyImagesDetails = getDummyImages()
            mDocumentPath=""
            mCurrentFilePath=""
            mSignaturePath=""
            mAudioPath=""
        }

        /**
         * The target is <files dir>/MarutiSuzuki/Pdi/jobcards/<location>/<docName>.<doctype>, e.g.
         * "VIN1/docs", "invoice", "pdf" gives ".../VIN1/docs/invoice.pdf". Any existing file there
         * is deleted and an empty one created before copying.
         */
        fun saveDocument(fragment: Fragment, location: String, docName: String, doctype: String, srcUri: File, success: (() -> Unit)? = null ) {
            val filePath = File(getDirPath(fragment, null,location), "$docName.$doctype")
            if (filePath.exists())
                filePath.delete()

            val file = File(srcUri.path)
            // getDirPath has already created the parent directory, so this branch normally does
            // not run.
            if ( !filePath.parentFile.exists()) {
                filePath.delete()
                filePath.parentFile.mkdirs()
            }
            if (!filePath.exists())
                filePath.createNewFile()

            copyDocument(file, filePath, success)
        }

        /**
         * Copies in 1024-byte chunks. mDocumentPath is set and success called only once the whole
         * copy is written; a copy that throws does neither.
         */
        private fun copyDocument(
            srcFile: File,
            dstFile: File,
            success: (() -> Unit)? = null
        ) {
            var input: FileInputStream? = null
            var output: FileOutputStream? = null
            try {
                input = FileInputStream(srcFile)
                output = FileOutputStream(dstFile)
                val mData = ByteArray(1024)
                var size: Int
                // read returns -1 at end of stream, and a count of 0 also ends the loop; only the
                // bytes actually read are written from each chunk.
                while (input.read(mData).also { size = it } > 0)
                    output.write(mData, 0, size)
            } catch (e: Exception) {
                e.printStackTrace()
                // The finally block still closes both streams before this return takes effect.
                return
            } finally {
                input?.close()
                output?.close()
            }
            mDocumentPath=dstFile.absolutePath
            success?.invoke()
        }
    }
}
