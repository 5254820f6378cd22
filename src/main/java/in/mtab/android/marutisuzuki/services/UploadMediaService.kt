/*
 * Uploads one media file for a job card as a multipart request and reports start, progress,
 * completion and failure through local broadcasts. onHandleIntent reads the job card number, media
 * id and local path into fields, builds an upload name from them and the file's extension,
 * broadcasts a start message, then calls uploadMedia. uploadMedia subscribes to the request body's
 * progress before starting the upload, and copies the id and path into locals for the response
 * callback. The call is not blocked on, so onHandleIntent returns while the upload runs, and
 * results arrive on the main thread.
 */
package `in`.mtab.android.marutisuzuki.services

import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import `in`.mtab.android.marutisuzuki.retrofit.ApiClients
import `in`.mtab.android.marutisuzuki.retrofit.FileRequestBody
import `in`.mtab.android.marutisuzuki.retrofit.Post
import `in`.mtab.android.marutisuzuki.retrofit.data_model.JcMediaUploadResponse
import okhttp3.MultipartBody
import java.io.File

class UploadMediaService: IntentService("Upload Media Service") {

    private var logTag = "Upload Media Service"

    private var jobCardNumber = ""
    private var mediaId: String? = ""
    private var mediaPath = ""

    /**
     * The extra falls back to the throwable's toString when its message is null.
     */
    private fun broadcastUploadError(error: Throwable) {
        Log.e("TAG", "${error.message}")
        val intent = Intent("message_upload_error")
        intent.putExtra("errorMessage", error.message ?: error.toString())
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun broadcastUploadComplete(result: JcMediaUploadResponse, uploadMediaId: String?, localPath: String) {
        Log.e(logTag, result.toString())

        // An empty serverFilePath list leaves the path as the local path from the intent, and
        // receivers get that path back. Otherwise the first entry replaces it.
        var path = localPath
        result.serverFilePath.takeIf { it.isNotEmpty() }?.let {
            try {
                path = it[0]
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        val intent = Intent("message_upload_complete")
        intent.putExtra("mediaPath", path)
        intent.putExtra("mediaId", uploadMediaId)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun broadcastProgress(progress: Int) {
        val intent = Intent("message_progress")
        intent.putExtra("progress", progress)
        intent.putExtra("mTotal", 100)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * The progress subscription must exist before the upload starts, so that percentages emitted
     * while the body is written are not missed.
     */
    @SuppressLint("CheckResult")
    private fun uploadMedia(file: File, fileName: String) {
        // create RequestBody instance from file
        val requestFile = FileRequestBody(file, fileName)

        // MultipartBody.Part is used to send also the actual file name
        val body = MultipartBody.Part.createFormData("file", fileName, requestFile)

        // This subscription is separate from the upload call, and made before it starts. Each
        // percentage the request body emits is rebroadcast as it arrives.
        requestFile.progress
            .subscribe { percentage: Int ->
                onUploadProgress(percentage)
            }

        // finally, execute the request

        val uploadCall = ApiClients.getCmsRetrofitClient().create(Post::class.java).saveJCMediaStreamNew(body)

        // These copies keep the response tied to the intent that started it, because the next
        // intent can overwrite the fields while this upload is still running.
        val uploadMediaId = mediaId
        val uploadMediaPath = mediaPath
        // Nothing waits on this subscription, so the worker thread can move on to the next intent
        // while the request is in flight.
        uploadCall.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onUploadResponse(it, uploadMediaId, uploadMediaPath) }, ::onUploadError, ::onUploadComplete)
    }

    private fun onUploadProgress(percentage: Int) {
        Log.i("PROGRESS", "$percentage%")
        broadcastProgress(percentage)
    }

    private fun onUploadResponse(response: JcMediaUploadResponse, uploadMediaId: String?, localPath: String) {
        broadcastUploadComplete(response, uploadMediaId, localPath)
    }

    private fun onUploadError(error: Throwable) {
        broadcastUploadError(error)
    }

    private fun onUploadComplete() {
        Log.d("TAG", "completed")
    }

    override fun onHandleIntent(intent: Intent?) {
        val bundle = intent?.extras
        bundle?.apply {
            try {

                if (containsKey("jobCardNumber")) {
                    jobCardNumber = getString("jobCardNumber", "")
                }

                if (containsKey("mediaId")) {
                    mediaId = getString("mediaId")
                }

                if (containsKey("mediaPath")) {
                    // A null mediaPath extra throws here. The catch below handles it, so nothing
                    // is uploaded and no start broadcast is sent.
                    mediaPath = getString("mediaPath")!!
                }

                val file = File(mediaPath)

                // For job card "JC1", id "7" and file "photo.jpg" this gives "JC1_7.jpg". indexOf
                // finds the first dot, so "a.b.mp4" keeps ".b.mp4". A name with no dot gives -1,
                // and substring throws into the catch below.
                val uploadFileName =
                    "$jobCardNumber" +
                            "_$mediaId" +
                            file.name.substring(file.name.indexOf("."))

                // The start broadcast is sent only after the file name has been built without
                // error.
                val serviceIntent = Intent("message_upload_started")
                LocalBroadcastManager.getInstance(this@UploadMediaService).sendBroadcast(serviceIntent)

                uploadMedia(file, uploadFileName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
