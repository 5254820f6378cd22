/*
 * Displays a local PDF whose path arrives in the "localFilePath" intent extra, and lets the user
 * print it or share it. onCreate sets the shared `file` field, loads its bytes into the PDF viewer
 * and wires three buttons. Both print buttons send that same file to the platform print service
 * through the inner PrintAdapter, which copies the file into the print destination. When a
 * "jobCardDetails" parcel is present, the job-card print button is hidden, the invoice action row
 * is shown, and the parcel supplies the share email's recipient, subject and body. `file` must be
 * assigned before any listener, shareInvoice or the adapter reads it.
 */
package `in`.mtab.android.marutisuzuki.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.button.MaterialButton

import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds
import `in`.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData
import `in`.mtab.android.marutisuzuki.utils.Utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

@Suppress("DEPRECATION")
class ViewJobCardActivity : AppCompatActivity() {
    /**
     * Assigned once in onCreate, before the listeners are registered, and later read by
     * shareInvoice and PrintAdapter.onWrite.
     */
    private lateinit var file: File
    /**
     * Keeps its default unless the "localFilePath" extra is present, and every action below checks
     * file.exists() before using the file.
     */
    private var filePath: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_jobcard)
        val pdfView: PDFView = findViewById(R.id.pdf_viewer)
        if (intent.hasExtra("localFilePath")) {
            // The !! throws if the extra key exists but holds a null value.
            filePath = intent.getStringExtra("localFilePath")!!
        }
        file = File(filePath)
        try {
            if (file.exists()) {
                // Any failure while reading or parsing is caught below and only printed, so the
                // viewer simply stays empty.
                pdfView.fromBytes(readFileBytes(file)).enableSwipe(true).load()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Stays null when there is no "jobCardDetails" extra, and the share text then renders each
        // missing field as "null" through Kotlin string templates.
        var invoiceData: ExistingJCData? = null
        if (intent.hasExtra("jobCardDetails")) {
            invoiceData =
                intent?.getParcelableExtra<ExistingJCData>("jobCardDetails")
            findViewById<MaterialButton>(ResourceIds.printJobCardButton).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.invoiceActionsLayout).visibility = View.VISIBLE
        }
        findViewById<MaterialButton>(ResourceIds.printJobCardButton).setOnClickListener {
            if (file.exists()) {
                try {
                    val printManager = this
                        .getSystemService(Context.PRINT_SERVICE) as PrintManager

                    val printAdapter = PrintAdapter(this)
                    // print() only queues the job with the system dialog, so the "sent
                    // successfully" log means the request was handed off, not that anything
                    // printed.
                    printManager.print(
                        "PRINT JOB CARD", printAdapter,
                        PrintAttributes.Builder().build()
                    )
                    Log.v("printing request", "sent successfully")
                } catch (e: Exception) {
                    Log.v("printing request", "sent exception")
                    if (e.message != null) Log.v("Printing exception", e.message!!)
                }
            }
        }
        // Prints the same file as the job-card button; only the job name differs.
        findViewById<MaterialButton>(ResourceIds.printInvoiceButton).setOnClickListener {
            if (file.exists()) {
                try {
                    val printManager =
                        this.getSystemService(Context.PRINT_SERVICE) as PrintManager

                    val printAdapter = PrintAdapter(this)

                    printManager.print(
                        "PRINT INVOICE", printAdapter,
                        PrintAttributes.Builder().build()
                    )

                    Log.v("printing request", "sent successfully")
                } catch (e: Exception) {
                    Log.v("printing request", "sent exception")
                    if (e.message != null) Log.v("Printing exception", e.message!!)


                }
            }
        }
        findViewById<MaterialButton>(ResourceIds.shareButton).setOnClickListener {
            if (file.exists()) {
                shareInvoice(invoiceData)
            }
        }
    }

    /**
     * Sizes the buffer from file.length() and fills it with a single read call. Exceptions are
     * printed rather than rethrown.
     */
    private fun readFileBytes(file: File): ByteArray? {
        var bytes: ByteArray? = null
        try {
            bytes = ByteArray(file.length().toInt())
            val fis = FileInputStream(file)
            fis.read(bytes) //read file into bytes[]
            fis.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bytes
    }

    /**
     * Builds an ACTION_SEND intent of type application/pdf that carries the recipient, subject,
     * HTML body and the file as EXTRA_STREAM. Every invoiceData field is read with ?., so a null
     * parcel still yields an intent.
     */
    private fun shareInvoice(invoiceData: ExistingJCData?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "application/pdf"

        shareIntent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(invoiceData?.EMAIL)
        )
        val vReg = invoiceData?.RegNum
        shareIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            "Digital Copy of Service Invoice for Vehicle $vReg"
        )
        val customerName = invoiceData?.CN
        val model = invoiceData?.MDL
        val saName = invoiceData?.SRVSDVNAME
        val sharedPreferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE)
        // Dealer name for the signature line, taken from the "MarutiSuzuki" preferences and
        // defaulting to empty when unset.
        val dealer = sharedPreferences.getString("dealer", "")
        shareIntent.putExtra(
            Intent.EXTRA_TEXT, Utils.fromHtml(
                "<p>Dear $customerName.</p></br></br>" +
                        "<p>Thank You for giving us the opportunity to serve you today.</p></br>\n" +
                        "<p>Herewith attached is Service Invoice copy of your vehicle $model $vReg as captured by SA $saName.</p></br></br>" +
                        "<p>We wish you had a wonderful service experience with our workshop " +
                        "services.</p></br></br>" +
                        "<p><b><I>This is the electronic copy of the invoice which does not require" +
                        " signature. In case of requirement of physically signed copy, please " +
                        "contact the workshop within 7 day.</I></b></p></br></br>" +
                        "<p><b>For future service appointments , please book through our " +
                        "Example Motors Loyalty app from the link https://booking.example/service</b></p></br></br>" +
                        "<p>Happy Motoring.</p></br></br>" +
                        "<p>Regards</p></br>" +
                        "<p>$dealer</p>"
            )
        )
        // FileProvider throws IllegalArgumentException if the file is not under a path configured
        // for this authority; nothing here catches it.
        val photoURI = FileProvider.getUriForFile(
            this,
            getString(R.string.file_provider_authority),
            file
        )
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI)
        // If no installed app handles the intent, the share is silently skipped.
        if (shareIntent.resolveActivity(packageManager) != null) {
            startActivity(shareIntent)
        }
    }

    /**
     * Declared inner so onWrite can reach the activity's `file`.
     */
    inner class PrintAdapter(private val context: Context) :
        PrintDocumentAdapter() {
        override fun onLayout(
            oldAttributes: PrintAttributes,
            newAttributes: PrintAttributes,
            cancellationSignal: CancellationSignal,
            callback: LayoutResultCallback,
            metadata: Bundle
        ) {
            // Honors a cancelled layout pass before doing any work.
            if (cancellationSignal.isCanceled) {
                callback.onLayoutCancelled()
                return
            }

            val builder = PrintDocumentInfo.Builder("file name")
            // A page count of -1 is PrintDocumentInfo.PAGE_COUNT_UNKNOWN, so the print system
            // counts pages from the written PDF.
            builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(-1).build()
            // The second argument reports whether layout changed; passing true when attributes
            // differ makes the framework call onWrite again.
            callback.onLayoutFinished(builder.build(), newAttributes != oldAttributes)
        }

        override fun onWrite(
            pages: Array<PageRange>,
            destination: ParcelFileDescriptor,
            cancellationSignal: CancellationSignal,
            callback: WriteResultCallback
        ) {
            try {
                // Copies the PDF in 16 KB chunks until read() returns -1 at end of file or the job
                // is cancelled, and use closes both streams even when an exception is thrown.
                FileInputStream(file).use { input ->
                    FileOutputStream(destination.fileDescriptor).use { output ->
                        val buf = ByteArray(16384)
                        var bytesRead = 0
                        while (input.read(buf).also { bytesRead = it } >= 0
                            && !cancellationSignal.isCanceled
                        ) {
                            output.write(buf, 0, bytesRead)
                        }

                        if (cancellationSignal.isCanceled) {
                            callback.onWriteCancelled()
                        } else {
                            // Reports ALL_PAGES whatever range was requested, because the whole
                            // file is always written.
                            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                        }
                    }
                }
            } catch (e: Exception) {
                // Any I/O error fails the job with the exception's message.
                callback.onWriteFailed(e.message)
            }

        }
    }
}
