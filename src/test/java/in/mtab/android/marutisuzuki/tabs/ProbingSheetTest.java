/*
 * Robolectric tests of the probing-sheet tab of the job-card wizard, driven through the Host and
 * JobOpening helpers. Each test opens a CustomerAndVehicle screen with the same three values, taps
 * "Probing Sheet" and takes the ProbingSheet that the tap started. It then sets answers and either
 * leaves with back and opens the sheet again to read the views, or taps Save and reads the
 * "prefhashmap" shared preferences.
 */
package in.mtab.android.marutisuzuki.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.activities.JobOpening;

/** The probing-sheet tab of the job-card wizard: its answers are kept when the sheet is left and opened again. */
@RunWith(RobolectricTestRunner.class)
public class ProbingSheetTest {

    @Before
    public void boot() throws Exception {
        // Paired with Host.stop() in stop(), so each test runs between one boot and one stop.
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void answersAreKeptWhenTheSheetIsOpenedAgain() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020202");
        JobOpening.tap(screen, "Probing Sheet");
        ProbingSheet sheet = JobOpening.next(screen, ProbingSheet.class);
        ((CompoundButton) sheet.findViewById(R.id.q11)).performClick();
        // Back, not Save, is the way out under test here, so the tick on q11 has to be kept
        // without an explicit save.
        sheet.onBackPressed();

        // A second sheet is taken from the same screen object, so any box it shows ticked must
        // come from what the first sheet kept.
        JobOpening.tap(screen, "Probing Sheet");
        ProbingSheet again = JobOpening.next(screen, ProbingSheet.class);
        assertTrue(((CompoundButton) again.findViewById(R.id.q11)).isChecked());
        // q12 was never clicked, so this check catches a restore that ticks more boxes than were
        // answered.
        assertFalse(((CompoundButton) again.findViewById(R.id.q12)).isChecked());
    }

    @Test
    public void aRemarkWithACommaAndADollarSignComesBackWhole() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020202");
        JobOpening.tap(screen, "Probing Sheet");
        ProbingSheet sheet = JobOpening.next(screen, ProbingSheet.class);
        ((EditText) sheet.findViewById(R.id.q131)).setText("Noise at 40, over $5");
        sheet.onBackPressed();

        JobOpening.tap(screen, "Probing Sheet");
        ProbingSheet again = JobOpening.next(screen, ProbingSheet.class);
        assertEquals("Noise at 40, over $5", ((EditText) again.findViewById(R.id.q131)).getText().toString());
    }

    @Test
    public void aBoxCheckedThenUncheckedIsNotSavedAsAnAnswer() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020202");
        JobOpening.tap(screen, "Probing Sheet");
        ProbingSheet sheet = JobOpening.next(screen, ProbingSheet.class);
        ((CompoundButton) sheet.findViewById(R.id.q12)).performClick();
        ((CompoundButton) sheet.findViewById(R.id.q12)).performClick();
        ((CompoundButton) sheet.findViewById(R.id.q13)).performClick();
        // By now q12 has been clicked twice and ends unchecked, while q13 has been clicked once
        // and ends checked.
        JobOpening.tap(sheet, "Save");
        // the answers kept: box text -> its tag
        android.content.SharedPreferences saved = sheet.getSharedPreferences("prefhashmap", 0);
        // The wait ends only once "At high speed" is stored. The absence check after it therefore
        // cannot pass merely because nothing had been written yet.
        Host.await(() -> saved.contains("At high speed"));
        // The whole stored map is the failure message, so a failure shows what was kept.
        assertFalse(saved.getAll().toString(), saved.contains("At low speed"));
    }
}
