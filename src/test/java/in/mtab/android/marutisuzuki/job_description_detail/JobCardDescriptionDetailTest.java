/*
 * Exercises the dashboard's job-card-detail tile for advisor SA001. The first test checks the
 * listed cards' number, audio-count and mail-status columns, then opens one card's audio dialog.
 * The second test continues from that dialog: it registers a mail activity for
 * ACTION_SEND_MULTIPLE and shares a recording. It then checks the chooser's wrapped intent, and
 * checks that a RESULT_OK return records the mail in the stub Records. The LoggedIn helpers log
 * in, follow started activities and fetch rows, while Host.dialog gives the dialog now shown.
 */
package in.mtab.android.marutisuzuki.job_description_detail;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.MainDashActivity;
import workshop.stub.Records;

/** The job cards' recorded audio (job 18): from the dashboard's tile, listed for yesterday and today. */
@RunWith(RobolectricTestRunner.class)
public class JobCardDescriptionDetailTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /**
     * Reads one TextView per adapter position through LoggedIn.row, so every item is read, not
     * only the laid-out children. An adapter with zero items gives an empty list.
     */
    private static List<String> column(RecyclerView list, int id) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            values.add(((TextView) LoggedIn.row(list, i).findViewById(id)).getText().toString());
        }
        return values;
    }

    @Test
    public void advisorSeesTheAudioOfHisCardsAndOpensACardsRecordings() throws Exception {
        MainDashActivity dashboard = LoggedIn.dashboard("SA001", "sa123");
        dashboard.findViewById(R.id.btnJobCardDetail).performClick();
        JobCardDescriptionDetail detail = LoggedIn.next(dashboard, JobCardDescriptionDetail.class);
        RecyclerView cards = detail.findViewById(R.id.rv_demand_code);
        // The cards load from the server after the screen opens, so both a set adapter and a
        // non-empty item count are awaited.
        Host.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);

        // SA001's cards opened yesterday or today that have audio; JC10101-000122 is another advisor's
        assertEquals(List.of("JC10101-000121", "JC10101-000118"), column(cards, R.id.tvJobCardNo));
        // Audio counts follow the card order above: 2 for JC10101-000121 and 1 for JC10101-000118.
        assertEquals(List.of("2", "1"), column(cards, R.id.tvAudioCount));
        assertEquals(List.of("Pending", "Pending"), column(cards, R.id.tvEmailStatus));

        // The dialog is opened by tapping the row's registration-number cell, not the row itself.
        LoggedIn.row(cards, 0).findViewById(R.id.tvRegNo).performClick();
        Dialog audio = Host.dialog();
        RecyclerView recordings = audio.findViewById(R.id.rv_audio_list);
        assertEquals("HR26DK4521", ((TextView) audio.findViewById(R.id.regNoText)).getText().toString());
        // the advisor's own recording is played from its button; the demands' recordings are listed
        assertEquals(android.view.View.VISIBLE, audio.findViewById(R.id.playSaAudio).getVisibility());
        assertEquals(List.of("D101.wav"), column(recordings, R.id.demandNameText));
    }

    @Test
    public void sharedRecordingIsDownloadedMailedAndTheCardMarkedSent() throws Exception {
        MainDashActivity dashboard = LoggedIn.dashboard("SA001", "sa123");
        dashboard.findViewById(R.id.btnJobCardDetail).performClick();
        JobCardDescriptionDetail detail = LoggedIn.next(dashboard, JobCardDescriptionDetail.class);
        RecyclerView cards = detail.findViewById(R.id.rv_demand_code);
        Host.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        LoggedIn.row(cards, 0).findViewById(R.id.tvRegNo).performClick();
        RecyclerView recordings = Host.dialog().findViewById(R.id.rv_audio_list);
        // a mail app to hand the mail to
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Send");
        // The filter matches ACTION_SEND_MULTIPLE with the default category and text/plain, so the
        // mail intent can resolve to the fake app.
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        sends.addDataType("text/plain");
        // The activity is registered before its filter is added to it.
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(mailApp, sends);

        LoggedIn.row(recordings, 0).findViewById(R.id.shareAudioIcon).performClick();
        // The share tap brings up another dialog, so the wait lasts until the current dialog holds
        // the send_mail button.
        Host.await(() -> Host.dialog() != null && Host.dialog().findViewById(R.id.send_mail) != null);
        Dialog mail = Host.dialog();
        // The address field is filled in before the user types anything.
        assertEquals("anil.sharma@example.com", ((TextView) mail.findViewById(R.id.editText_email)).getText().toString());
        mail.findViewById(R.id.send_mail).performClick();
        Intent chooser = LoggedIn.started(detail);
        // The started intent is a chooser, and the real send intent is carried in its
        // EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Audio File for Vehicle HR26DK4521 in Job Card No JC10101-000121", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<Uri> files = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Exactly one file is attached, matching the single recording that was shared.
        assertEquals(1, files.size());

        // Returning RESULT_OK from the chooser, with no data, is what leads to the card being
        // marked as sent.
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, null);
        Host.await(() -> Records.audioMails().contains("JC10101-000121"));
    }
}
