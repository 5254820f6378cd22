/*
 * Downloads a job card PDF on the service's worker thread and reports each stage through local
 * broadcasts. onHandleIntent copies the URL and job card number from the intent extras into
 * fields, broadcasts a start message, then picks the PDI or JCO path from Constants.activeApp.
 * Each path strips "~/" from the URL, blocks on the download, and hands the body to a save
 * callback. That callback picks a folder by API level, writes the stream in 2048-byte chunks with
 * progress broadcasts, and then broadcasts the saved path or an error. The two fields are shared
 * state, so they must be set before a download method runs.
 */
package `in`.mtab.android.marutisuzuki.services

import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.schedulers.Schedulers
import `in`.mtab.android.marutisuzuki.retrofit.ApiClients
import `in`.mtab.android.marutisuzuki.retrofit.Post
import `in`.mtab.android.marutisuzuki.utils.Constants
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DownloadFiles: IntentService("Download Files") {

    companion object

    private var logTag = "Download Service"
    /**
     * These fields are read by the save callbacks before the next intent is handled.
     * broadcastComplete also sends both values back to receivers.
     */
    private var filePathUrl = ""
    private var jobCardNo = ""

    /**
     * A non-null message is logged first. The broadcast is sent even when the message is null, for
     * example for a Throwable created without one.
     */
    private fun broadcastError(message: String?) {
        message?.also { Log.e("TAG", it) }
        val intent = Intent("message_download_error")
        intent.putExtra("errorMessage", message)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * filePathUrl and jobCardNo are read from the fields at send time, so receivers get the values
     * of the intent being handled.
     */
    private fun broadcastComplete(filePath: String?) {
        val intent = Intent("message_download_complete")
        intent.putExtra("filePath", filePath)
        intent.putExtra("filePathUrl", filePathUrl)
        intent.putExtra("jobCardNo", jobCardNo)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    @SuppressLint("CheckResult")
    fun downloadJcPdf() {
        val api = ApiClients.getCmsRetrofitClient().create(Post::class.java)

        // Every "~/" in the string is removed, not only a leading one; for example "~/docs/a.pdf"
        // becomes "docs/a.pdf".
        val call = api.downloadPdf(Regex("~/").replace(filePathUrl, ""))

        // The request runs on the io scheduler; savePdfResponse, including the file write, runs on
        // the service's worker thread, which waits for it before handling the next intent.
        call.subscribeOn(Schedulers.io())
            .blockingSubscribe(::savePdfResponse, ::onDownloadError, ::onDownloadComplete)
    }

    @SuppressLint("CheckResult")
    fun downloadPdiPdf() {
        // This makes the same downloadPdf call as downloadJcPdf, but through
        // ApiClients.instance.cms, and its save callback writes into a separate Pdi folder.
        val api = ApiClients.instance.cms

        val call = api.downloadPdf(Regex("~/").replace(filePathUrl, ""))

        call.subscribeOn(Schedulers.io())
            .blockingSubscribe(::savePdiResponse, ::onPdiDownloadError, ::onPdiDownloadComplete)
    }

    private fun savePdfResponse(response: ResponseBody) {
        response.also {
            Log.i(logTag, it.toString())

            // From Android 10 the folder sits under the app's external files directory; below that
            // it sits under the shared external storage root.
            val pdfDirectory: File? = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Android 10+ code to get external files directory
                getAlbumDirectory(applicationContext, "/MarutiSuzuki/Pdf/")
            } else {
                @Suppress("DEPRECATION")
                val externalStorageDirectory = File(Environment.getExternalStorageDirectory().toString() + File.separator + "/MarutiSuzuki/Pdf/")
                if (!externalStorageDirectory.exists()) {
                    externalStorageDirectory.mkdirs()
                }
                externalStorageDirectory
            }
            // The file is named only by job card number, so downloading the same job card again
            // writes over the earlier PDF, because FileOutputStream truncates it.
            val file = File(pdfDirectory, "$jobCardNo.pdf")
            if (!file.exists()) {
                // If this throws, the Rx observer sends the exception to onDownloadError, which
                // broadcasts its message instead of a completion.
                file.createNewFile()
            }
            // write the response to the file
            val isDownloadSuccess = writeResponseToFile(it, file)
            if (isDownloadSuccess) {
                broadcastComplete(file.absolutePath)
            } else {
                broadcastError("Error occurred while downloading pdf file.")
            }
        }
    }

    private fun onDownloadError(e: Throwable) {
        broadcastError(e.message)
    }

    /**
     * Success is already broadcast from savePdfResponse, so completion here only logs.
     */
    private fun onDownloadComplete() {
        Log.d("TAG", "completed")
    }

    /**
     * This matches savePdfResponse except for the target folder "/MarutiSuzuki/Pdi/Pdf/".
     */
    private fun savePdiResponse(response: ResponseBody) {
        response.also {
            Log.i(logTag, it.toString())

            val pdfDirectory: File? = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Android 10+ code to get external files directory
                getAlbumDirectory(applicationContext, "/MarutiSuzuki/Pdi/Pdf/")
            } else {
                @Suppress("DEPRECATION")
                val externalStorageDirectory = File(Environment.getExternalStorageDirectory().toString() + File.separator + "/MarutiSuzuki/Pdi/Pdf/")
                if (!externalStorageDirectory.exists()) {
                    externalStorageDirectory.mkdirs()
                }
                externalStorageDirectory
            }
            val file = File(pdfDirectory, "$jobCardNo.pdf")
            if (!file.exists()) {
                file.createNewFile()
            }
            // write the response to the file
            val isDownloadSuccess = writeResponseToFile(it, file)
            if (isDownloadSuccess) {
                broadcastComplete(file.absolutePath)
            } else {
                broadcastError("Error occurred while downloading pdf file.")
            }
        }
    }

    private fun onPdiDownloadError(e: Throwable) {
        broadcastError(e.message)
    }

    private fun onPdiDownloadComplete() {
        Log.d("TAG", "completed")
    }

    /**
     * mkdirs returns false when the directory already exists as well as when creation fails, so
     * the error is logged on every call after the first. The File is returned in both cases.
     */
    private fun getAlbumDirectory(context: Context, albumName: String): File {
        val file = File(context.getExternalFilesDir(null), albumName)
        if (!file.mkdirs()) {
            Log.e(logTag, "Directory not created")
        }
        return file
    }

    private fun broadcastProgress(progress: Int) {
        val intent = Intent("message_progress")
        intent.putExtra("progress", progress)
        intent.putExtra("mTotal", 100)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Returns true only when the whole stream has been copied and flushed. An IOException during
     * the copy is caught by the inner catch, and one from the close calls in finally by the outer
     * catch; both give false.
     */
    private fun writeResponseToFile(responseBody: ResponseBody, file: File): Boolean {
        return try {
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                val fileReader = ByteArray(2048)

                var fileSizeDownloaded: Long = 0
                // OkHttp reports -1 here when the length is unknown.
                val fileSize = responseBody.contentLength()
                inputStream = responseBody.byteStream()
                outputStream = FileOutputStream(file)
                inputStream.use { input ->
                    var percentageDownloaded = 0
                    while (true) {
                        val read = input.read(fileReader)
                        if (read == -1) {
                            break
                        }
                        fileSizeDownloaded += read.toLong()
                        outputStream.write(fileReader, 0, read)
                        Log.d("Write PDF File", "file download: $fileSizeDownloaded of $fileSize")
                        // Integer division rounds down; with fileSize 10000, after the first 2048
                        // bytes, 2048*100/10000 gives 20.
                        val percent = if (fileSize > 0) (fileSizeDownloaded * 100 / fileSize).toInt() else 0
                        // A percentage is sent only when it is more than one point past the last
                        // one sent, or when it reaches 100. With 2048-byte reads of a 10000-byte
                        // body this sends 20, 40, 61, 81 and 100.
                        if (percent - percentageDownloaded > 1 || percent == 100) {
                            percentageDownloaded = percent
                            broadcastProgress(percent)
                        }
                    }
                    // With an unknown length every percent computed above is 0, so no progress is
                    // sent in the loop and a single 100 is sent here.
                    if (fileSize <= 0) broadcastProgress(100)
                }
                outputStream.flush()
                true
            } catch (e: IOException) {
                false
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            false
        }
    }

    /**
     * A field changes only when its key is present, so a missing key keeps the previous intent's
     * value. An intent without extras sends no broadcast at all. Exceptions are printed and not
     * broadcast.
     */
    override fun onHandleIntent(intent: Intent?) {
        val bundle = intent?.extras
        if (bundle != null) {
            try {
                if (bundle.containsKey("filePathUrl")) {
                    filePathUrl = bundle.getString("filePathUrl", "")
                }

                if (bundle.containsKey("jobCardNo")) {
                    jobCardNo = bundle.getString("jobCardNo", "")
                }

                val serviceIntent = Intent("message_download_started")
                LocalBroadcastManager.getInstance(this).sendBroadcast(serviceIntent)

                // Any other activeApp value still sends the start broadcast but downloads nothing.
                when (Constants.activeApp) {
                    "PDI" -> downloadPdiPdf()
                    "JCO" -> downloadJcPdf()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
