/*
 * Uploads an array of UploadCarImage files one after another as multipart parts through
 * savePdiJCMediaStream, reporting per-file and overall percentages and collecting each server
 * reply by index. uploadFiles resets the shared state and sums all file lengths, then calls
 * uploadNext to start the first request. Each response handler stores its result and calls
 * uploadNext again, so the files are sent strictly in sequence. PRRequestBody streams a file and
 * posts ProgressUpdater runnables to the main thread, which add the current file's bytes to
 * totalFileUploaded. Past the last index onFinish receives the responses array, while a network
 * failure goes to onError and ends the sequence.
 */
package `in`.mtab.android.marutisuzuki.utils

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import `in`.mtab.android.marutisuzuki.model.UploadCarImage
import `in`.mtab.android.marutisuzuki.retrofit.ApiClients
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MultiFileUploader {
    /**
     * Index of the file now uploading; -1 means none has started, which tells uploadNext not to
     * add a finished file's length.
     */
    var uploadIndex = -1
    lateinit var responses: Array<JsonObject?>
    private var totalFileLength: Long = 0
    private var totalFileUploaded: Long = 0
    var fileUploaderCallback: FileUploaderCallback? = null
    lateinit var mediaFilesList: Array<UploadCarImage>
    private var filekey = ""
    private val uploadInterface: ApiClients = ApiClients.instance

    private inner class ProgressUpdater(
        private val mUploaded: Long,
        private val mTotal: Long
    ) : Runnable {
        override fun run() {
            val uploadedPercent = (100 * mUploaded / mTotal).toInt()
            val totalPercent =
                (100 * (totalFileUploaded + mUploaded) / totalFileLength).toInt()
            fileUploaderCallback!!.onProgressUpdate(uploadedPercent, totalPercent, uploadIndex + 1)
        }

    }

    private fun uploadNext() {
        if (mediaFilesList.isNotEmpty()) {
            // Adds the length of the file just finished before advancing; e.g. with files of 1000
            // and 3000 bytes, starting the second sets totalFileUploaded to 1000.
            if (uploadIndex != -1) totalFileUploaded += mediaFilesList[uploadIndex].file!!.length()
            uploadIndex++
            if (uploadIndex < mediaFilesList.size) {
                uploadSingleFile(uploadIndex)
            } else {
                fileUploaderCallback!!.onFinish(responses)
            }
        } else {
            fileUploaderCallback!!.onFinish(responses)
        }
    }

    private fun uploadSingleFile(index: Int) {
        val file = mediaFilesList[index].file!!
        val body = PRRequestBody(file)
        val filePart= MultipartBody.Part.createFormData(mediaFilesList[index].serverFileName, mediaFilesList[index].serverFileName, body)

        uploadInterface.cms.savePdiJCMediaStream(arrayOf(filePart)).enqueue(object :
            Callback<JsonObject> {
            // A failure only reports the error and does not call uploadNext, so later files are
            // not sent and onFinish is not called.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                fileUploaderCallback!!.onError(call, t)
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.isSuccessful) {
                    responses[index] = response.body()!!
                } else {
                    // A non-successful reply stores an empty object so the array stays aligned
                    // with the file list.
                    responses[index] = JsonObject()
                }
                uploadNext()
            }
        })
    }

    fun uploadFiles(
        filekey: String, mediaFilesList: Array<UploadCarImage>,
        fileUploaderCallback: FileUploaderCallback?
    ) {
        this.fileUploaderCallback = fileUploaderCallback
        this.mediaFilesList = mediaFilesList
        uploadIndex = -1
        this.filekey = filekey
        totalFileUploaded = 0
        totalFileLength = totalFileUploaded
        uploadIndex = -1
        responses = arrayOfNulls(mediaFilesList.size)
        val fileSize = mediaFilesList.size - 1
        for (i in 0..fileSize) {

            totalFileLength += mediaFilesList[i].file!!.length()
        }
        uploadNext()
    }

    inner class PRRequestBody(private val mFile: File) :
        RequestBody() {
        override fun contentType(): MediaType? {
            return if (Constants.isVideo(mFile.absolutePath)) "video/*".toMediaTypeOrNull() else "image/*".toMediaTypeOrNull()
        }

        override fun contentLength(): Long {
            return mFile.length()
        }

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            val totalLength = mFile.length()
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            val stream = FileInputStream(mFile)
            stream.use { `in` ->
                var uploaded: Long = 0
                val handler = Handler(Looper.getMainLooper())
                var read: Int
                while (`in`.read(buffer).also { read = it } != -1) {
                    // Posted before the chunk is counted, so each update reports the bytes sent
                    // before this read; a 5000-byte file posts 0, 2048 and 4096, that is 0%, 40%
                    // and 81%.
                    handler.post(ProgressUpdater(uploaded, totalLength))
                    uploaded += read.toLong()
                    sink.write(buffer, 0, read)
                }
            }
        }

    }

    interface FileUploaderCallback {
        fun onProgressUpdate(currentPercent: Int, totalPercent: Int, fileNumber: Int)
        fun onError(call: Call<JsonObject>, t: Throwable)
        fun onFinish(responses: Array<JsonObject?>)
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 2048
    }
}
