/*
 * Drives the send-link dialog in Robolectric, opening it from the dashboard button or from an
 * appointment row. Each test enters a registration, presses check and picks a recipient radio
 * button, then presses send. Lookups and sends finish asynchronously, so helpers find the shown
 * dialog and its latest alert among ShadowDialog's shown dialogs and poll with Host.await.
 * Assertions read the texted messages from Records, the masked number fields, the radio buttons'
 * enabled states and the alerts' text.
 */
package in.mtab.android.marutisuzuki.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.MainActivity;
import in.mtab.android.marutisuzuki.activities.MainDashActivity;
import workshop.stub.Records;

/** Job 16: the self-service link, from the dashboard and from an appointment row. */
@RunWith(RobolectricTestRunner.class)
public class SendLinkDialogTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** The dialog the dashboard's send-link button opens. */
    private static SendLinkDialog fromDashboard() throws Exception {
        // Logs in with the advisor account these tests share and opens the dialog through the
        // dashboard's own button, so the dialog gets whatever the dashboard passes it.
        MainDashActivity dashboard = LoggedIn.dashboard("SA001", "sa123");
        dashboard.findViewById(R.id.btnSendLink).performClick();
        return shownLinkDialog();
    }

    private static SendLinkDialog shownLinkDialog() {
        // Takes the first shown dialog that is a SendLinkDialog; get() throws
        // NoSuchElementException if the click opened none, so the test fails here rather than
        // later on a null.
        return (SendLinkDialog) ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof SendLinkDialog).findFirst().get();
    }

    /** The dialog's alert, if one shows (not the wait dialog, nor the dashboard's flash news). */
    private static Dialog alert(SendLinkDialog dialog) {
        // Walks the shown dialogs from the newest back and returns the most recent one still
        // showing whose class is exactly AlertDialog. The exact-class test passes over subclasses
        // such as the send-link dialog, and the isShowing check passes over alerts already
        // dismissed.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).getClass() == AlertDialog.class) return shown.get(i);
        }
        return null;
    }

    private static boolean alertShows(SendLinkDialog dialog, String text) {
        // Checks for an alert first so that withText never gets a missing decor view, then
        // searches the alert's view tree for the text.
        return alert(dialog) != null && Host.withText(alert(dialog).getWindow().getDecorView(), text) != null;
    }

    private static boolean filled(SendLinkDialog dialog, int field) {
        // True as soon as the field holds any text; the helpers use this as the sign that a lookup
        // has filled the contact fields.
        return !((EditText) dialog.findViewById(field)).getText().toString().isEmpty();
    }

    /** Types the entry into the registration field and checks it; returns once the contacts arrived (or an alert shows). */
    private static void check(SendLinkDialog dialog, String entry) throws Exception {
        ((EditText) dialog.findViewById(R.id.etEnterVehRegNo)).setText(entry);
        // Pressing check starts the lookup. The wait ends either when an alert appears or when the
        // customer number field is filled, so a caller cannot assume the lookup succeeded.
        dialog.findViewById(R.id.ibCheck).performClick();
        Host.await(() -> alert(dialog) != null || filled(dialog, R.id.etCustomerNumber));
    }

    /** What the field shows (its transformation), not what it holds. */
    private static String shown(EditText field) {
        // Applies the field's transformation method to its text, so a masked field yields the
        // masked characters rather than the stored number; a field with no transformation method
        // would throw here.
        return new StringBuilder(field.getTransformationMethod().getTransformation(field.getText(), field)).toString();
    }

    private static void send(SendLinkDialog dialog) throws Exception {
        // Returns once any alert shows, whether success or error; callers then check which text it
        // carries.
        dialog.findViewById(R.id.btSendLink).performClick();
        Host.await(() -> alert(dialog) != null);
    }

    @Test
    public void linkIsShortenedAndTextedToTheChosenNumberAndLeadsToTheLongLink() throws Exception {
        SendLinkDialog dialog = fromDashboard();
        check(dialog, "HR26DK4521");
        dialog.findViewById(R.id.rbCustomerNumber).performClick();

        send(dialog);
        Host.await(() -> alertShows(dialog, "Link sent successfully"));
        List<String> messages = Records.messagesTo("9810012345");
        assertEquals(1, messages.size());
        String shortLink = messages.get(0).replaceAll(".*(http://\\S+).*", "$1");

        HttpURLConnection get = (HttpURLConnection) new URL(shortLink).openConnection();
        // Redirects are turned off so the 302 status and its Location header can be read, instead
        // of the page it points to.
        get.setInstanceFollowRedirects(false);
        assertEquals(302, get.getResponseCode());
        String longLink = get.getHeaderField("Location");
        // The long link carries the logged-in user, the checked registration and a map code as
        // query parameters; the assertion message prints the actual link if it fails.
        assertTrue(longLink, longLink.endsWith("/diy-jc/?UserId=SA001&RegNo=HR26DK4521&MapCode=10101"));

        // Ok on the success alert must also close the send-link dialog itself.
        Host.withText(alert(dialog).getWindow().getDecorView(), "Ok").performClick();
        Host.await(() -> !dialog.isShowing());
    }

    @Test
    public void appointmentRowsSendIconOpensTheDialogForItsVehicle() throws Exception {
        MainDashActivity dashboard = LoggedIn.dashboard("SA001", "sa123");
        dashboard.findViewById(R.id.layoutServiceList).performClick();
        MainActivity main = LoggedIn.next(dashboard, MainActivity.class);
        RecyclerView rows = main.findViewById(R.id.rvServiceAppointment);
        // Waits for the appointments, then measures 1080 px wide with unlimited height and lays
        // out, so that the RecyclerView creates the view holders findViewHolderForAdapterPosition
        // returns.
        Host.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());

        // Position 1 is the second appointment. Its send icon opens the dialog with that row's
        // registration already entered, and the car-user number arrives without pressing check.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ibSendLink).performClick();
        SendLinkDialog dialog = shownLinkDialog();
        Host.await(() -> filled(dialog, R.id.etCarUserNumber));
        assertEquals("HR55AF0917", ((EditText) dialog.findViewById(R.id.etEnterVehRegNo)).getText().toString());
        dialog.findViewById(R.id.rbCarUserNumber).performClick();

        send(dialog);
        Host.await(() -> alertShows(dialog, "Link sent successfully"));
        assertTrue(Records.messagesTo("9899023456").get(0).contains("HR55AF0917"));
    }

    @Test
    public void numbersShowMaskedAndAMissingCarUserNumberCannotBeChosen() throws Exception {
        SendLinkDialog dialog = fromDashboard();
        check(dialog, "HR26EZ7788");

        EditText customer = dialog.findViewById(R.id.etCustomerNumber);
        assertEquals("9711034567", customer.getText().toString());
        // The field still holds all ten digits, but its shown form keeps only the last four: six
        // asterisks, then four digits.
        assertEquals("******4567", shown(customer));
        // This vehicle has no car-user number, so that radio button is disabled while the customer
        // one stays enabled.
        assertFalse(((RadioButton) dialog.findViewById(R.id.rbCarUserNumber)).isEnabled());
        assertTrue(((RadioButton) dialog.findViewById(R.id.rbCustomerNumber)).isEnabled());
    }

    @Test
    public void carUserChosenForOneVehicleIsNotTextedTheNextVehiclesLinkWhenThatHasNone() throws Exception {
        SendLinkDialog dialog = fromDashboard();
        check(dialog, "HR26DK4521");
        // The car-user choice is made while the first vehicle is shown; the second vehicle checked
        // next has no car-user number.
        dialog.findViewById(R.id.rbCarUserNumber).performClick();
        check(dialog, "HR26EZ7788");
        // check returns as soon as the customer field is non-empty, which it already is from the
        // first lookup, so this waits for the second vehicle's own number.
        Host.await(() -> "9711034567".equals(((EditText) dialog.findViewById(R.id.etCustomerNumber)).getText().toString()));

        send(dialog);
        // Nothing reached the number this file's first test texts as HR26DK4521's customer, and
        // the send ended with the enter-number error.
        assertEquals(List.of(), Records.messagesTo("9810012345"));
        assertTrue(alertShows(dialog, dialog.getContext().getString(R.string.error_enter_mob_no)));
    }

    @Test
    public void entryLongerThanARegistrationIsLookedUpAsTheVin() throws Exception {
        SendLinkDialog dialog = fromDashboard();
        // The entry has seventeen characters, more than a registration, so it is looked up as a
        // VIN and fills the matching vehicle's customer number.
        check(dialog, "MB4CSD15L25600412");

        assertEquals("9899023456", ((EditText) dialog.findViewById(R.id.etCustomerNumber)).getText().toString());
    }

    @Test
    public void unknownVehicleShowsTheServersMessageAndOkClosesTheDialog() throws Exception {
        SendLinkDialog dialog = fromDashboard();
        check(dialog, "HR99ZZ0001");

        // The alert text comes from the lookup's reply and names the entry.
        assertTrue(alertShows(dialog, "No contact details found for HR99ZZ0001"));
        // Ok on this alert closes the whole send-link dialog, not just the alert.
        Host.withText(alert(dialog).getWindow().getDecorView(), "Ok").performClick();
        Host.await(() -> !dialog.isShowing());
    }

    @Test
    public void otherNumberThatIsNoMobileIsRefusedAndNothingIsSent() throws Exception {
        SendLinkDialog dialog = fromDashboard();
        check(dialog, "HR26DK4521");
        dialog.findViewById(R.id.rbOtherNumber).performClick();
        ((EditText) dialog.findViewById(R.id.etOtherNumber)).setText("12345");

        // Five digits are not a mobile number, so the send stops with a validation alert and no
        // message is recorded for that entry.
        send(dialog);
        Host.await(() -> alertShows(dialog, "Please enter a valid mobile number"));
        assertTrue(Records.messagesTo("12345").isEmpty());
    }

    @Test
    public void sendWithoutANumberAsksForOne() throws Exception {
        // Check is never pressed, so no number is filled in and no recipient is chosen.
        SendLinkDialog dialog = fromDashboard();
        ((EditText) dialog.findViewById(R.id.etEnterVehRegNo)).setText("HR26DK4521");

        send(dialog);
        assertTrue(alertShows(dialog, dialog.getContext().getString(R.string.error_enter_mob_no)));
        // Ok here dismisses only the alert; the dialog stays open so a number can be added, unlike
        // the unknown-vehicle case.
        Host.withText(alert(dialog).getWindow().getDecorView(), "Ok").performClick();
        assertTrue(dialog.isShowing());
    }
}
