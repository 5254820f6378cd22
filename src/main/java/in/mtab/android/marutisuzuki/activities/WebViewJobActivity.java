/*
 * Displays a job card document in a WebView and prints it. onCreate needs intent extras carrying
 * the document URL and the job card number. It loads the URL through a hosted document-viewer
 * page, keeps followed links inside the WebView, auto-accepts script alerts, and shows a blocking
 * wait dialog until loading reaches 100 percent. The print button sends the locally stored PDF for
 * the job card to the platform print framework, with PrintJobAdapter streaming that file. If the
 * PDF is not yet on disk, the button starts the download service instead of printing.
 */
package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.services.DownloadFiles;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("JavascriptInterface")
public class WebViewJobActivity extends Activity {


    /**
     * filePath is the remote document URL from the extras. jobCardNo selects the local PDF path
     * through Utils.getPDFPath.
     */
    String filePath;
    Context appContext;
    String jobCardNo;

    ProgressDialog progressDialog;
    String className = getClass().getName();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_screen);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            filePath = extras.getString("filePath");
            jobCardNo = extras.getString("jobCardNo");
            Log.i("full path", "5555" + filePath);
            appContext = getApplicationContext();
            WebView mWebview = findViewById(R.id.webview);
            Button btnPrint = this.findViewById(R.id.btnPrintJC);
            mWebview.setWebChromeClient(new AutoConfirmChromeClient());
            // The dialog is not cancelable, so the user cannot dismiss it while the page loads;
            // only onProgressChanged below closes it.
            progressDialog = new ProgressDialog(WebViewJobActivity.this);
            progressDialog.setMessage("Please wait");
            progressDialog.setCancelable(false);
            mWebview.requestFocus();
            mWebview.getSettings().setJavaScriptEnabled(true);
            // The document URL is appended as the url query parameter of the viewer page.
            mWebview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + filePath);
            mWebview.setWebViewClient(new WebViewClient() {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    view.loadUrl(url);

                    return true;
                }
            });
            // A WebView holds one chrome client, so this replaces the one set above. The
            // replacement still auto-confirms alerts and adds progress handling.
            mWebview.setWebChromeClient(new AutoConfirmChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress < 100) {
                        progressDialog.show();
                    }
                    if (newProgress == 100) {
                        progressDialog.dismiss();
                    }
                }
            });

            btnPrint.setOnClickListener(this::printJobCard);

        } else {

            Toast.makeText(getApplicationContext(), "Problem in Loading file", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Chooses between printing and downloading by whether the PDF for jobCardNo already exists on
     * disk.
     */
    private void printJobCard(View view) {
        if (new File(Utils.getPDFPath(WebViewJobActivity.this, jobCardNo)).exists()) {
            try {
                PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
                printManager.print("PRINT JOB CARD", new PrintJobAdapter(this), new PrintAttributes.Builder().build());
                Log.v("printing request", "sent successfully");

            } catch (Exception e) {
                Log.v("printing request", "sent exception");
                Log.v("Printing exception", e.getMessage());
            }
        } else {
            // Passes the job card number and the URL with every "~/" removed; for example,
            // "~/cards/JC1.pdf" becomes "cards/JC1.pdf".
            startService(
                    new Intent(this, DownloadFiles.class).putExtra("jobCardNo", jobCardNo).putExtra("filePathUrl", filePath.replaceAll("~/", ""))
            );
        }

    }

    /**
     * Feeds the locally stored job card PDF to the print framework, which calls onLayout and then
     * onWrite.
     */
    public class PrintJobAdapter extends PrintDocumentAdapter {
        Context context;

        PrintJobAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes1, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {

            if (cancellationSignal.isCanceled()) {
                layoutResultCallback.onLayoutCancelled();
            } else {
                // The page count is left unknown because the PDF is passed through without being
                // parsed.
                PrintDocumentInfo.Builder infoBuilder = new PrintDocumentInfo.Builder("file name");
                infoBuilder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);
                infoBuilder.setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN);

                PrintDocumentInfo pdi = infoBuilder.build();
                // The changed flag is true only when the new attributes differ from the old ones,
                // which tells the framework to request a fresh write.
                layoutResultCallback.onLayoutFinished(pdi, !printAttributes1.equals(printAttributes));
            }

        }

        /**
         * Copies the PDF byte for byte into the descriptor the framework supplied, in 16 KB
         * chunks; read returns -1 at end of file, which ends the loop. Cancellation is checked
         * between chunks and again after the loop, so a cancelled job reports cancelled rather
         * than finished. Any I/O error, including a missing file, is reported through
         * onWriteFailed with the exception message.
         */
        @Override
        public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
            int read;
            try (
                    InputStream input = new FileInputStream(new File(Utils.getPDFPath(WebViewJobActivity.this, jobCardNo)));
                    OutputStream output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            ) {

                byte[] buffer = new byte[16384];
                while ((read = input.read(buffer)) >= 0) {
                    if (cancellationSignal.isCanceled()) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }

                if (cancellationSignal.isCanceled()) {
                    writeResultCallback.onWriteCancelled();
                } else {
                    // ALL_PAGES is reported because the whole file is written, whatever pageRanges
                    // was requested.
                    writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }

            } catch (Exception e) {
                writeResultCallback.onWriteFailed(e.getMessage());
            }
        }
    }

    /**
     * Accepts every script alert silently. Confirming the result and returning true tells the
     * WebView the alert was handled, so no dialog appears and the page script continues.
     */
    class AutoConfirmChromeClient extends android.webkit.WebChromeClient {

        AutoConfirmChromeClient() {
            super();
        }

        @Override
        public boolean onJsAlert(final WebView view, final String url, final String message, final android.webkit.JsResult result) {
            result.confirm();
            return true;
        }
    }


}
