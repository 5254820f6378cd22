/*
 * Robolectric test of the vehicle tab. It opens a CustomerAndVehicle screen through JobOpening,
 * taps "Vehicle Info" and takes the VehicleInfo activity. It waits for the car-user field to fill,
 * then checks the registration, category and technical-campaign fields and that save is enabled.
 * Finally it types a new car user and clicks save, and passes only when Records reports the new
 * name for TN10CE2468, HashUtils.screenMainHash holds it under "carUserName", and the field still
 * shows it.
 */
package in.mtab.android.marutisuzuki.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.activities.JobOpening;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import workshop.stub.Records;

/** The vehicle tab of the job-card wizard: the car user's name, as the server holds it, is changed there. */
@RunWith(RobolectricTestRunner.class)
public class VehicleInfoTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void carUserEditIsStoredOnTheServer() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020204");
        JobOpening.tap(screen, "Vehicle Info");
        VehicleInfo info = JobOpening.next(screen, VehicleInfo.class);
        EditText carUser = info.findViewById(R.id.car_user_name_vehinfo);
        // The name is awaited, not read at once, and the other fields are only checked after it
        // appears.
        Host.await(() -> "Meera Subramanian".contentEquals(carUser.getText()));
        assertEquals("TN10CE2468", ((EditText) info.findViewById(R.id.reg_no_et2)).getText().toString());
        // the vehicle is in a technical campaign, which is what lets its details be saved
        assertEquals("IND", ((EditText) info.findViewById(R.id.customer_cat_et2)).getText().toString());
        assertEquals("Y", ((TextView) info.findViewById(R.id.tech_camp_tv)).getText().toString());
        assertTrue(info.findViewById(R.id.btnSave).isEnabled());

        carUser.setText("Karthik Subramanian");
        JobOpening.click(info, R.id.btnSave);
        // Records reads the server replacement's own copy of the vehicle, so this proves the edit
        // reached the server and not only the screen.
        Host.await(() -> "Karthik Subramanian".equals(Records.carUser("TN10CE2468")));
        // The app's shared screenMainHash must also pick up the new name; this is awaited like the
        // server copy.
        Host.await(() -> "Karthik Subramanian".equals(HashUtils.screenMainHash.get("carUserName")));
        assertEquals("Karthik Subramanian", carUser.getText().toString());
    }
}
