/*
 * Robolectric tests cover an open job card that the stub server already holds for inspector PDI02.
 * The single row in the list is reopened, its pending exterior check is set to OK, and the card is
 * submitted. Its media upload is retried after the shadowed network is dropped and restored, its
 * PDF is mailed, and the card is then shown as closed. A second test feeds two start commands
 * straight into a DownloadFiles service and checks that each completion broadcast names its own
 * job card and file. Both tests first wait for the list through onlyRow.
 */
package in.mtab.android.marutisuzuki.fragments;

import static in.mtab.android.marutisuzuki.fragments.PdiScreens.top;
import static in.mtab.android.marutisuzuki.fragments.PdiScreens.step;
import static in.mtab.android.marutisuzuki.fragments.PdiScreens.idle;
import static in.mtab.android.marutisuzuki.fragments.PdiScreens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.activities.MainActivityPdi;
import in.mtab.android.marutisuzuki.services.DownloadFiles;
import workshop.stub.Records;

/** Job 21 on an open PDI job card the server holds: reopened, its pending check done, updated, its PDF mailed, then shown closed. */
@RunWith(RobolectricTestRunner.class)
public class PdiOpenJobCardTest {

    /**
     * CARD is the number the list row and the summaries show. VIN starts the media names, both in
     * the server record and in the download path.
     */
    static final String CARD = "PDI1010100001", VIN = "MA3NFG81S00482990";

    private Application app;
    private MainActivityPdi home;

    @Before
    public void boot() throws Exception {
        app = Host.boot();
        // This inspector's list holds the single open card that both tests use.
        home = PdiScreens.logIn(app, "PDI02", "pdi234");
    }

    @After
    public void stop() {
        Host.stop();
    }

    /**
     * The row is looked up again after each return to the list rather than reusing an earlier row
     * view.
     */
    private View onlyRow() throws Exception {
        Host.await(() -> top(home) instanceof MyJobCardListFragment
                && ((RecyclerView) top(home).requireView().findViewById(R.id.jobCardRecyclerView)).getChildCount() == 1);
        return ((RecyclerView) top(home).requireView().findViewById(R.id.jobCardRecyclerView)).getChildAt(0);
    }

    @Test
    public void openCardIsUpdatedAfterAnOfflineUploadRetryAndThenShownClosed() throws Exception {
        View row = onlyRow();
        assertTrue(Host.withText(row, CARD) != null && Host.withText(row, "Open") != null);
        row.performClick();
        Host.await(() -> top(home) instanceof JobCardFragment && step((JobCardFragment) top(home)) instanceof PdiDetailsFragment);
        JobCardFragment jobCard = (JobCardFragment) top(home);
        // T301 comes from the card on the server, not from anything this test typed.
        assertEquals("T301", ((TextView) step(jobCard).requireView().findViewById(R.id.actvTechnician)).getText().toString());
        next(jobCard);
        // tyres and the seven car pictures come from the card and its media on the server
        assertTrue(step(jobCard) instanceof TyreDetailsAndOthersFragment);
        // The tyre step continues without input, because its rows and pictures are already filled
        // from the server.
        next(jobCard);

        // the pending check (exterior 102, not OK) is now found OK
        View sheets = step(jobCard).requireView();
        ViewPager pager = sheets.findViewById(R.id.pager);
        // As in the new-card flow, the pages are visited from 2 down to 0 so all three sheets
        // exist before the exterior sheet is searched.
        for (int i = 2; i >= 0; i--) {
            pager.setCurrentItem(i);
            idle();
        }
        View exterior = null;
        for (Fragment f : step(jobCard).getChildFragmentManager().getFragments()) {
            if ("1".equals(f.requireArguments().getString("code"))) exterior = f.requireView();
        }
        ((ExpandableListView) exterior.findViewById(R.id.expandableCheckList)).getChildAt(1)
                .findViewById(R.id.parent_rd_btn_ok).performClick();
        idle();
        next(jobCard);
        assertTrue(step(jobCard) instanceof DefectsDetailsFragment);
        next(jobCard);
        Host.await(() -> top(home) instanceof JobCardOpenSummaryFragment);

        View v = top(home).requireView();
        assertEquals(CARD, ((TextView) v.findViewById(R.id.tvJobCardNo)).getText().toString());
        PdiScreens.signAndSubmit(home, v);
        // Submitting an open card moves it to PDI_STATUS=20 in the server record.
        assertTrue(Records.pdiJobCard(CARD).contains("PDI_STATUS=20"));
        assertTrue(Records.pdiJobCard(CARD).contains("check 1 102=1"));

        // the network drops before the media go up: the upload offers a retry, which works once it is back
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored for the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the Okay tap leads to a dialog offering Retry instead of
        // uploading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host.withText(Host.dialog().getWindow().getDecorView(), "Okay").performClick();
        Host.await(() -> Host.dialogShows("Retry"));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Retry runs with the network restored, and the upload ends in the "saved successfully"
        // dialog with the document among the media.
        Host.withText(Host.dialog().getWindow().getDecorView(), "Retry").performClick();
        Host.await(() -> Host.dialog() != null && Host.dialog().findViewById(R.id.textview_text) != null
                && ((TextView) Host.dialog().findViewById(R.id.textview_text)).getText().toString().endsWith("saved successfully"));
        assertTrue(Records.pdiJobCard(CARD).contains("media DOC " + VIN + "_document.jpg"));

        // Email before the PDF is on the device: the tap fetches and downloads it, then hands it to the mail app
        Host.phoneApp(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), "mail");
        v.findViewById(R.id.btnEmail).performClick();
        // Robolectric records started services without running them, so the DownloadFiles intent
        // is taken and handled here by hand.
        Host.await(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildIntentService(DownloadFiles.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        JobCardOpenSummaryFragment summary = (JobCardOpenSummaryFragment) top(home);
        // The summary's local path is filled once the download is done, and only then is the mail
        // started.
        Host.await(() -> !summary.getLocalFilePath().isEmpty());
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(mail.toString(), Intent.ACTION_SENDTO, mail.getAction());
        // The mail's stream extra must be the file Uri of the downloaded PDF.
        assertEquals(Uri.fromFile(new File(summary.getLocalFilePath())), mail.getParcelableExtra(Intent.EXTRA_STREAM));

        home.findViewById(ResourceIds.backButton).performClick();
        Host.await(() -> Host.dialog() instanceof AlertDialog && Host.dialogShows("Yes"));
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        row = onlyRow();
        // Back on the list, the same card now shows Close instead of Open.
        assertTrue(Host.withText(row, "Close") != null);
        row.performClick();
        Host.await(() -> top(home) instanceof JobCardCloseSummaryFragment);
        View closed = top(home).requireView();
        // The closed summary loads its number after it opens, so the number is awaited before the
        // other fields are read.
        Host.await(() -> CARD.contentEquals(((TextView) closed.findViewById(R.id.tv_jc_number)).getText()));
        assertEquals(VIN, ((TextView) closed.findViewById(R.id.tv_vin)).getText().toString());
        assertEquals("document.jpg", ((TextView) closed.findViewById(R.id.tv_document_name)).getText().toString());
    }

    @Test
    public void aSecondDownloadWhileTheFirstIsInFlightLeavesEachFileUnderItsOwnNumber() throws Exception {
        // The list is awaited first, so the app is running before the service is started.
        onlyRow();
        List<String> saved = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast adds "job card number and file name", for example "PDI1
                // PDI1.pdf".
                saved.add(intent.getStringExtra("jobCardNo") + " " + new File(intent.getStringExtra("filePath")).getName());
            }
        }, new IntentFilter("message_download_complete"));
        String media = "PdiMedia/" + CARD + "/" + VIN;
        // both taps reach the running service, whose worker thread takes one intent after the other
        DownloadFiles service = Robolectric.buildIntentService(DownloadFiles.class).create().get();
        // Start ids 1 and 2 are two commands to the same service object, so its worker handles
        // them one after the other.
        service.onStartCommand(new Intent(app, DownloadFiles.class)
                .putExtra("jobCardNo", "PDI1").putExtra("filePathUrl", media + "_Odometer.jpg"), 0, 1);
        service.onStartCommand(new Intent(app, DownloadFiles.class)
                .putExtra("jobCardNo", "PDI2").putExtra("filePathUrl", media + "_Front.jpg"), 0, 2);
        Host.await(() -> saved.size() == 2);
        // Each file is named after its own job card, not after the .jpg it was fetched from, and
        // the two broadcasts arrive in the order the commands were started.
        assertEquals(List.of("PDI1 PDI1.pdf", "PDI2 PDI2.pdf"), saved);
    }
}
