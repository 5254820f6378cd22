/*
 * Saves a signature bitmap into a folder for one job card and records its path in
 * ConstantsPdi.mSignaturePath. saveImage first calls getPhotoSignDir to build the target file,
 * then saveBitmapToJPG to write it, and returns false when an IOException occurs. getPhotoSignDir
 * uses the app's external files directory on Android 10 (Q) and later and the shared external
 * storage root before that. It creates the folder and deletes any existing signature file for the
 * same job card, so that file is written afresh. scanMediaFile also records the path and asks the
 * media scanner to index the file.
 */
package `in`.mtab.android.marutisuzuki.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

class SignaturePAd {

    companion object{
        private fun scanMediaFile(photo: File, activity: Activity?) {
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val contentUri = Uri.fromFile(photo)

            ConstantsPdi.mSignaturePath = photo.absolutePath
            mediaScanIntent.data = contentUri
            activity!!.sendBroadcast(mediaScanIntent)
        }


             fun getPhotoSignDir(activity: Activity, jobCardNo:String): File? {
                var mPhotoFile: File? = null

                try {
                    var file: File? = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The child path starting with a slash is still resolved under the app's
                        // external files directory.
                        file =  File(activity.getExternalFilesDir(null), "/MarutiSuzuki/Pdi/jobcards/$jobCardNo")

                        // mkdirs also returns false when the folder already exists, so this log
                        // appears on every call after the first.
                        if (!file.mkdirs()) {
                            Log.e(activity.javaClass.simpleName, "Directory not created")
                        }

                    } else {

                        file = File("${Environment.getExternalStorageDirectory()}/MarutiSuzuki/Pdi/jobcards/", jobCardNo)

                        if (!file.exists()) {
                            file.mkdirs()
                        }
                    }
                    mPhotoFile = File(file, "${jobCardNo}_Signature_.png")
                    if (mPhotoFile.exists()) {
                        mPhotoFile.delete()
                    }
                    if (!mPhotoFile.parentFile.mkdirs()) {
                        Log.e("SignaturePad", "Directory not created")
                    }
                } catch (e: Exception) {
                    // Any exception is only printed, and the method returns whatever mPhotoFile
                    // held at that point, possibly null.
                    e.printStackTrace()
                }
                return mPhotoFile
            }

        @Throws(IOException::class)
        fun saveBitmapToJPG(bitmap: Bitmap, photo: File) {
            // Drawing onto a new ARGB_8888 bitmap gives a mutable copy in a known config before it
            // is compressed.
            val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(newBitmap)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            val stream: OutputStream = FileOutputStream(photo)
            // use closes the stream even when compress throws.
            stream.use { newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        }


         fun saveImage(signatureImg: Bitmap, activity: Activity, jobCardNo: String): Boolean {
            return try {
                val photo = getPhotoSignDir(activity, jobCardNo)

                saveBitmapToJPG(signatureImg, photo!!)
                ConstantsPdi.mSignaturePath = photo.absolutePath
                true
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        }
    }

}
