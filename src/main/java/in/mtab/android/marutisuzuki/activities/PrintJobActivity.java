/*
 * Converts a saved HTML job card into an A4 PDF in the same folder when created, and offers a
 * button that sends that PDF to a print handler. Both steps build their paths from the dirPath and
 * fileName extras, as dirPath/fileName with ".html" or ".pdf".
 */
package in.mtab.android.marutisuzuki.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import in.mtab.android.marutisuzuki.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class PrintJobActivity extends Activity {
    String dirPath;
    String fileName;
    String logTag = this.getClass().getName();
    Context appContext;

    /**
     * Sends the PDF written by onCreate as a file URI through an implicit print intent, and shows
     * a toast when no installed activity handles it.
     */
    private void printJobCard(View v) {
        try {
            String filePath = dirPath + "/" + fileName + ".pdf";
            File file = new File(filePath);
            Uri path = Uri.fromFile(file);
            Intent printIntent = new Intent("org.androidprinting.intent.action.PRINT")
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .setDataAndType(path, "application/pdf");

            // resolveActivity returns null when nothing handles the intent, so the check keeps
            // startActivity from throwing ActivityNotFoundException.
            boolean isIntentSafe = printIntent.resolveActivity(getPackageManager()) != null;

            if (isIntentSafe) {

                startActivity(printIntent);
                Log.v("printing request", "sent successfully");
            } else {
                Toast.makeText(this, "This action is not supported on this device.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {

            Log.v("printing request", "sent exception");
            Toast.makeText(this, "Something went wrong while performing this action.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_screen);
        appContext = getApplicationContext();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dirPath = bundle.getString("dirPath");
            fileName = bundle.getString("fileName");
        }
        Button btnPrintJC = (Button) findViewById(R.id.btnPrintJC);
        btnPrintJC.setOnClickListener(this::printJobCard);
        // The HTML file is read only when extras were passed; otherwise the button stays enabled
        // with no PDF written.
        if (bundle != null) {
            try {
                BufferedReader in = null;
                in = new BufferedReader(new InputStreamReader(
                        new FileInputStream(dirPath + "/" + fileName + ".html")));

                String line;
                StringBuilder buffer = new StringBuilder();
                // readLine strips line breaks, so each one is appended back after its line.
                try {
                    while ((line = in.readLine()) != null)
                        buffer.append(line).append('\n');
                } finally {
                    in.close();
                }

                // convert the saved HTML job card into a PDF next to it
                Document document = new Document(PageSize.A4, 3, 0, 20, 5);

                InputStream is = new ByteArrayInputStream(buffer.toString().getBytes());

                byte[] b = buffer.toString().getBytes();
                Arrays.toString(b);
                final String PDF_FILE_PATH = dirPath + "/" + fileName + ".pdf";
                // Creates or overwrites the PDF file before parsing starts, so a failed parse can
                // leave a partial file behind.
                PdfWriter docWriter = PdfWriter.getInstance(document, new FileOutputStream(new File(PDF_FILE_PATH)));

                document.open();

                try {
                    // XMLWorker needs well-formed XHTML; on a parse error the finally block still
                    // closes the document before the outer catch runs.
                    XMLWorkerHelper.getInstance().parseXHtml(docWriter, document, is);
                } finally {
                    document.close();
                }
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Any read or conversion failure disables the print button, so a missing or broken
                // PDF cannot be sent to print.
                btnPrintJC.setEnabled(false);
            }
        }
    }
}
