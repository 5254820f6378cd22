/*
 * Checks the print screen from start to finish. An HTML job-card page is written into the app's
 * external "print" directory, and the activity is started with that directory and the page's base
 * name. The test then reads text back from the PDF it expects beside the page. It also checks that
 * clicking the print button starts an intent that carries that PDF's file URI and the PDF MIME
 * type.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;

/** The print screen: the saved job-card page becomes a PDF beside it, which the print button hands to a print app. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobActivityTest {

    @Test
    public void writesThePdfOfTheGivenPageAndHandsItToPrinting() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("print");
        // The page holds a heading and one table row, so the PDF check below covers both plain
        // text and table cells.
        Files.write(new File(dir, "JC10101-000121.html").toPath(), ("<html><body><h3>JOB CARD JC10101-000121</h3>"
                + "<table><tr><td>HR26DK4521</td><td>PAID SERVICE</td></tr></table></body></html>")
                .getBytes(StandardCharsets.UTF_8));
        // The expected PDF name is the "fileName" extra plus ".pdf", so JC10101-000121 becomes
        // JC10101-000121.pdf in the same folder as the page.
        File pdf = new File(dir, "JC10101-000121.pdf");
        Intent print = new Intent("org.androidprinting.intent.action.PRINT").addCategory(Intent.CATEGORY_DEFAULT)
                .setDataAndType(Uri.fromFile(pdf), "application/pdf");
        Host.phoneApp(print, "print");

        PrintJobActivity screen = Robolectric.buildActivity(PrintJobActivity.class, new Intent()
                .putExtra("dirPath", dir.getPath()).putExtra("fileName", "JC10101-000121")).setup().get();

        // The PDF is read right after setup() with no wait, so the test expects it to be written
        // while the activity starts. Only page 1 is read.
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        // The extracted text is the failure message, so a failed run shows what the conversion
        // produced.
        assertTrue(text, text.contains("JOB CARD JC10101-000121") && text.contains("HR26DK4521"));
        screen.findViewById(R.id.btnPrintJC).performClick();
        // The started intent is taken off Robolectric's queue, so a second read would get the next
        // one.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("org.androidprinting.intent.action.PRINT", started.getAction());
        assertEquals(Uri.fromFile(pdf), started.getData());
        assertEquals("application/pdf", started.getType());
    }
}
