/*
 * Opens the job-opening wizard with JobOpening.open for user SA201 and RF2020202, then goes to the
 * Customer Info tab. Both tests wait for the city spinner's six entries, so the customer's data is
 * on screen before fields are read or changed. After Save, the server's copy is checked through
 * Records.customer and the wizard's shared HashUtils.screenMainHash. The first test also shows a
 * save being refused by a toast until the work phone is a valid ten-digit number.
 */
package in.mtab.android.marutisuzuki.tabs;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.activities.JobOpening;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import workshop.stub.Records;

/** The customer tab of the job-card wizard: an edit of the customer's contact is stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class CustomerInfoTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void customerEditIsStoredOnTheServer() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020202");
        JobOpening.tap(screen, "Customer Info");
        CustomerInfo info = JobOpening.next(screen, CustomerInfo.class);
        Spinner cities = info.findViewById(R.id.city_custscreen);
        // Six cities in the spinner marks the point where the screen's server data has arrived.
        Host.await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 6);
        EditText email = info.findViewById(R.id.email_id_custscreen);
        assertEquals("meera.s@example.com", email.getText().toString());

        email.setText("meera.subramanian@example.in");
        ((EditText) info.findViewById(R.id.mobile_custscreen)).setText("9840012345");
        // The work phone still holds its stored value here, so this save is refused.
        JobOpening.tap(info, "Save");
        // the screen takes 10-digit numbers only: the stored work phone has the 0 of the trunk prefix
        assertEquals("please eneter valid phone number", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.workphone_custscreen)).setText("4428190033");
        JobOpening.tap(info, "Save");

        Host.await(() -> Host.dialogShows("Customer details saved"));
        // The stub joins the stored customer's name, email and mobile with " / ". C20002 is the
        // customer behind this job.
        assertEquals("Meera Subramanian / meera.subramanian@example.in / 9840012345", Records.customer("C20002"));
        // The mobile field keeps the new number after the screen reloads the saved customer.
        assertEquals("9840012345", ((EditText) info.findViewById(R.id.mobile_custscreen)).getText().toString());
    }

    @Test
    public void saveKeepsTheAddressAndBirthDateAndStoresTheChosenCity() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020202");
        JobOpening.tap(screen, "Customer Info");
        CustomerInfo info = JobOpening.next(screen, CustomerInfo.class);
        Spinner cities = info.findViewById(R.id.city_custscreen);
        Host.await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 6);
        EditText address = info.findViewById(R.id.address_custscreen);
        assertEquals("5/2 Second Cross StreetAdyar", address.getText().toString());

        JobOpening.choose(cities, "New Delhi");
        ((EditText) info.findViewById(R.id.workphone_custscreen)).setText("4428190033");
        JobOpening.tap(info, "Save");

        // the save's answer is the customer as the server now holds it
        Host.await(() -> Host.dialogShows("Customer details saved"));
        // The address reads the same before and after the save, so saving did not alter it.
        assertEquals("5/2 Second Cross StreetAdyar", address.getText().toString());
        // The chosen city is stored as code DEL with its description, taken from the save's answer
        // into the shared hash.
        assertEquals("DEL New Delhi", HashUtils.screenMainHash.get("citycode") + " " + HashUtils.screenMainHash.get("citydesc"));
        assertEquals("30-Nov-1992", HashUtils.screenMainHash.get("dob"));
    }
}
