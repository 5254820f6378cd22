/*
 * Tests the PDI home screen's job-card list. One test first stores a job card and its pictures
 * with the same HTTP requests the app makes, then logs in and checks the listed row, the media
 * dialog, the VIN-search dialog and the downloaded PDF. The other checks the empty-list message
 * and the master lists cached in shared preferences. post() sends a body to the local server and
 * parses its JSON reply, while mediaDetails() and savedJobCard() build the encrypted records. The
 * media details need the number the save request returns, so savedJobCard must run its requests in
 * that order.
 */
package in.mtab.android.marutisuzuki.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.MainActivityPdi;
import in.mtab.android.marutisuzuki.activities.ViewJobCardActivity;
import in.mtab.android.marutisuzuki.dialogs.JobCardDialog;
import in.mtab.android.marutisuzuki.dialogs.SliderDialog2;
import in.mtab.android.marutisuzuki.services.DownloadFiles;
import in.mtab.android.marutisuzuki.utils.AESencrp;

@RunWith(RobolectricTestRunner.class)
public class MyJobCardListFragmentTest {

    /**
     * The one VIN used by the saved card, its picture file names and the search.
     */
    static final String VIN = "MA3EJKD1S00219954";

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void boot() throws Exception {
        app = Host.boot();
        // The preferences file where the app caches its masters; the empty-list test reads it
        // back.
        prefs = app.getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE);
    }

    @After
    public void stop() {
        Host.stop();
    }

    private static JsonObject post(String path, String contentType, byte[] body) throws Exception {
        // A plain HttpURLConnection POST; getInputStream throws on an error status, so a failed
        // request fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8085/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = c.getInputStream()) {
            // Decodes the reply as UTF-8 and expects a JSON object at the top level.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The media details of one uploaded file, each field encrypted as the app sends them. */
    private static JsonObject mediaDetails(String path, String fileName, String type, int order) throws Exception {
        AESencrp aes = new AESencrp();
        JsonObject m = new JsonObject();
        // MediaId is the file name without its extension; a name with no dot gives lastIndexOf -1,
        // and substring then throws.
        m.addProperty("MediaId", aes.encrypt(fileName.substring(0, fileName.lastIndexOf('.'))));
        m.addProperty("FileName", aes.encrypt(fileName));
        m.addProperty("MediaType", aes.encrypt(type));
        m.addProperty("ServerFilePath", aes.encrypt(path));
        // Every field, the display order included, is sent as an encrypted string.
        m.addProperty("DisplayOrder", aes.encrypt(String.valueOf(order)));
        return m;
    }

    /**
     * A PDI job card another inspector's tablet saved earlier (closed: every check OK), with a
     * car picture and a defect picture: the same requests the app sends.
     */
    private String savedJobCard() throws Exception {
        StringBuilder checks = new StringBuilder();
        for (String check : new String[] {"1$,101", "1$,102", "1$,103", "2$,201", "2$,20101", "2$,20102", "2$,20103",
                "2$,202", "2$,203", "3$,301", "3$,302", "3$,303"}) {
            // Each check code gets $,1$; appended, so 1$,101 becomes 1$,101$,1$; and the twelve
            // entries are joined with no separator.
            checks.append(check).append("$,1$;");
        }
        JsonObject info = new JsonObject();
        info.addProperty("VIN", VIN);
        info.addProperty("USER_ID", "PDI01");
        info.addProperty("DEALER_CD", "10101");
        info.addProperty("LOC_CD", "L01");
        info.addProperty("GRP_CD", "G2");
        info.addProperty("EMP_CD", "T201");
        info.addProperty("PDI_STATUS", "20");
        info.addProperty("DUE_PDI_TYPE", "PDI0");
        info.addProperty("CHKST_INS_STR", checks.toString());
        info.addProperty("DEFECT_INS_STR", "");
        JsonObject save = new JsonObject();
        save.add("PDIInfo", info);
        // The save reply's result.JC_NUM is the new job-card number, which the media details and
        // the later assertions use.
        String number = post("pdi-dms/savePdiDetails", "application/json", new Gson().toJson(save).getBytes(StandardCharsets.UTF_8))
                .getAsJsonObject("result").get("JC_NUM").getAsString();
        JsonArray media = new JsonArray();
        String[] files = {VIN + "_Front.jpg", VIN + "_defects_1_101_1.jpg"};
        // Each picture is sent as a single-part multipart body: a part header naming the file, the
        // JPEG bytes, then the closing boundary.
        for (int i = 0; i < files.length; i++) {
            String boundary = "b0undary";
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + files[i] + "\"; filename=\""
                    + files[i] + "\"\r\nContent-Type: image/*\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            // A 64 by 48 bitmap in one colour, compressed to JPEG at quality 90, supplies the
            // part's bytes.
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(90, 110, 130));
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, compressed);
            byte[] jpeg = compressed.toByteArray();
            // Concatenates head, JPEG and tail into one array, each copy starting where the
            // previous one ended.
            byte[] body = new byte[head.length + jpeg.length + tail.length];
            System.arraycopy(head, 0, body, 0, head.length);
            System.arraycopy(jpeg, 0, body, head.length, jpeg.length);
            System.arraycopy(tail, 0, body, head.length + jpeg.length, tail.length);
            // The first entry of serverFilePath in the reply is where the server stored the file;
            // the media details refer to it.
            String path = post("pdi-cms/savePdiJCMediaStream", "multipart/form-data; boundary=" + boundary, body)
                    .getAsJsonArray("serverFilePath").get(0).getAsString();
            // The first file gets media type M and display order 1, the second D and 2.
            media.add(mediaDetails(path, files[i], i == 0 ? "M" : "D", i + 1));
        }
        AESencrp aes = new AESencrp();
        JsonObject details = new JsonObject();
        details.addProperty("JobCardNo", aes.encrypt(number));
        details.addProperty("DealerMapCd", aes.encrypt("10101"));
        // One car picture and one defect picture, matching the two uploads.
        details.addProperty("MediaCount", aes.encrypt("1"));
        details.addProperty("DefectMediaCount", aes.encrypt("1"));
        details.add("MediaDetails", media);
        post("pdi-cms/savePdiJCDetails", "application/json", new Gson().toJson(details).getBytes(StandardCharsets.UTF_8));
        return number;
    }

    private static View row(MainActivityPdi home) {
        // getChildAt(0) is null until the list has a row, which the wait in the test relies on.
        return ((RecyclerView) home.findViewById(R.id.jobCardRecyclerView)).getChildAt(0);
    }

    @Test
    public void savedJobCardIsListedWithItsMediaItsVinPicturesAndItsPdf() throws Exception {
        String number = savedJobCard();
        MainActivityPdi home = PdiScreens.logIn(app);
        Host.await(() -> row(home) != null);
        assertTrue(Host.withText(row(home), number) != null);
        // The row shows the card number, a Close status and a model text.
        assertTrue(Host.withText(row(home), "Close") != null);
        assertTrue(Host.withText(row(home), "MID SUV") != null);

        // The image icon opens the media dialog, with one picture in each of its two lists.
        row(home).findViewById(R.id.img_image).performClick();
        Host.await(() -> Host.dialog() instanceof JobCardDialog);
        View media = Host.dialog().getWindow().getDecorView();
        assertEquals(number, ((TextView) media.findViewById(R.id.jcDailogJcNumTxt)).getText().toString());
        assertEquals(1, ((RecyclerView) media.findViewById(R.id.jc_dial_image_rv)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) media.findViewById(R.id.jc_dial_defect_rv)).getAdapter().getItemCount());
        Host.dialog().dismiss();

        EditText search = home.findViewById(R.id.vinSearchEditText);
        search.setText(VIN);
        long t = SystemClock.uptimeMillis();
        // A down and then an up event one pixel inside the right edge tap the end of the search
        // field; this opens a slider dialog that shows the VIN.
        search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, search.getRight() - 1, 5, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, search.getRight() - 1, 5, 0));
        Host.await(() -> Host.dialog() instanceof SliderDialog2);
        assertTrue(Host.dialogShows(VIN));
        Host.dialog().dismiss();

        row(home).findViewById(R.id.img_print).performClick();
        // The print icon starts the DownloadFiles service. Robolectric only records started
        // services, so the service is built here and its intent handled directly.
        Host.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadFiles.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadFiles.class, download).create().handleIntent();
        Host.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewJobCardActivity.class.getName(), viewer.getComponent().getClassName());
        // ISO-8859-1 maps each byte to one character, so the PDF's binary parts cannot break the
        // text checks.
        String pdf = new String(Files.readAllBytes(new File(viewer.getStringExtra("localFilePath")).toPath()),
                StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("PDI Job Card " + number));
        assertTrue(pdf.contains("Farhan Ali"));
    }

    @Test
    public void emptyListShowsTheServersMessageAndCachesTheMasters() throws Exception {
        MainActivityPdi home = PdiScreens.logIn(app);
        TextView message = home.findViewById(R.id.emptyMessageText);
        // The server's empty-list message appears in the visible empty layout.
        Host.await(() -> "No Data Found".contentEquals(message.getText()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyLayout).getVisibility());
        // Waits until all six master keys hold non-empty text; a missing key reads as the empty
        // default and keeps the wait going.
        Host.await(() -> Stream.of("defect", "groupCode", "checkCode", "tyreMake", "batteryMake", "action")
                .noneMatch(key -> prefs.getString(key, "").isEmpty()));
        // Each cached master must contain one expected entry.
        assertTrue(prefs.getString("checkCode", "").contains("ENGINE ROOM"));
        assertTrue(prefs.getString("tyreMake", "").contains("BRIDGESTONE"));
        assertTrue(prefs.getString("batteryMake", "").contains("AMARON"));
        assertTrue(prefs.getString("action", "").contains("REPLACED"));
        assertTrue(prefs.getString("groupCode", "").contains("PDI BAY 2"));
    }
}
