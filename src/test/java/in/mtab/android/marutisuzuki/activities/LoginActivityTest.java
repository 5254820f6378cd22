/*
 * Drives LoginActivity under Robolectric after Host.boot and checks three things: where each login
 * leads, what it stores in the "MarutiSuzuki" preferences, and which dialog a refusal shows. Most
 * tests go through logIn, which waits for the config answer before typing and submitting, then
 * through nextScreen, which polls until an activity start is recorded. The session tests skip the
 * form: they seed the preferences with session before building the activity, so the stored
 * loginTime decides whether the form is shown. Host.stop runs after every test.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.dialogs.ConfirmDialog;
import workshop.stub.Records;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The app's private preferences, taken from the context Host.boot returns before each test;
     * tests read the stored login from it, and session writes into it.
     */
    private SharedPreferences prefs;

    @Before
    public void boot() throws Exception {
        prefs = Host.boot().getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE);
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** The login form, once the config answer is in, with the id and password typed and Submit clicked. */
    private LoginActivity logIn(String id, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The form is filled only after the config answer has stored a non-empty "mtab_dms", so
        // Submit never runs ahead of that answer.
        Host.await(() -> !prefs.getString("mtab_dms", "").isEmpty());
        ((EditText) login.findViewById(R.id.edlogin)).setText(id);
        ((EditText) login.findViewById(R.id.edpwd)).setText(password);
        // Submit is found by its text through Host.withText, not by id.
        Host.withText(login.getWindow().getDecorView(), "Submit").performClick();
        return login;
    }

    private static Class<?> nextScreen(Activity activity) throws Exception {
        // peekNextStartedActivity leaves the recorded start in place, so the next line can still
        // take it; its component's class name is loaded so that tests compare classes.
        Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Seeds a session as a login would leave it: user SA001, the given access flag, and loginTime
     * set age milliseconds in the past. For example, 23 hours gives a loginTime 82,800,000 ms
     * before now.
     */
    private void session(long age, String accessFlag) {
        prefs.edit().putString("user_id", "SA001").putString("ACCESS_FLAG", accessFlag)
                .putLong("loginTime", System.currentTimeMillis() - age).apply();
    }

    @Test
    public void serviceAdvisorLogsInToTheDashboardWithTheLoginStored() throws Exception {
        // A JCO login opens MainDashActivity; the asserts below read each value the login saved,
        // loginTime included.
        assertEquals(MainDashActivity.class, nextScreen(logIn("SA001", "sa123")));

        assertEquals("SA001", prefs.getString("user_id", ""));
        assertEquals("DLR0101", prefs.getString("dealerCode", ""));
        assertEquals("10101", prefs.getString("dealerMapCode", ""));
        assertEquals("E1001$Ravi Kumar", prefs.getString("empcd", ""));
        assertEquals("JCO", prefs.getString("ACCESS_FLAG", ""));
        assertTrue(prefs.getLong("loginTime", 0) > 0);
    }

    @Test
    public void inspectorLogsInToThePdiHome() throws Exception {
        assertEquals(MainActivityPdi.class, nextScreen(logIn("PDI01", "pdi123")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // The wrong password still goes to the server, whose message is what the dialog shows;
        // nothing starts and loginTime keeps its default of 0.
        LoginActivity login = logIn("SA001", "nope");

        Host.await(() -> Host.dialogShows("Invalid Password"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, prefs.getLong("loginTime", 0));
    }

    @Test
    public void emptyPasswordShowsTheScreensOwnCheck() throws Exception {
        // An empty password is refused with the screen's own message.
        LoginActivity login = logIn("SA001", "");

        Host.await(() -> Host.dialogShows("Please enter Valid LoginId and Password"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void sessionYoungerThanADaySkipsTheForm() throws Exception {
        // 23 hours is inside the one-day limit, so the form is never inflated (edlogin is null)
        // and the dashboard starts at once; 25 hours below shows the form instead.
        session(TimeUnit.HOURS.toMillis(23), "JCO");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertNull(login.findViewById(R.id.edlogin));
        assertEquals(MainDashActivity.class, nextScreen(login));
    }

    @Test
    public void sessionOlderThanADayShowsTheFormAgain() throws Exception {
        session(TimeUnit.HOURS.toMillis(25), "JCO");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertNotNull(login.findViewById(R.id.edlogin));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logoutDeregistersTheDevice() throws Exception {
        nextScreen(logIn("SA001", "sa123"));
        // The keyIsLogout extra makes LoginActivity deregister the device. Records.deviceActive
        // stays null until the server holds a record for SA001, so the wait ends once one exists,
        // and the assert then requires it to be inactive.
        Intent logout = new Intent().putExtra("keyIsLogout", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, logout).setup().get();

        Host.await(() -> Records.deviceActive("SA001") != null);
        assertFalse(Records.deviceActive("SA001"));
        assertNotNull(login.findViewById(R.id.edlogin));
    }

    @Test
    public void deviceSuffixIsSentApartFromTheLoginId() throws Exception {
        // Everything from "@#$#@" on is sent apart, so only "SA001" is stored as user_id.
        assertEquals(MainDashActivity.class, nextScreen(logIn("SA001@#$#@TAB-42", "sa123")));
        assertEquals("SA001", prefs.getString("user_id", ""));
    }

    @Test
    public void userOfBothAppsChoosesOne() throws Exception {
        LoginActivity login = logIn("WM001", "wm123");
        // WM001 may use both apps, so a ConfirmDialog asks which one; its "PDI" button leads to
        // MainActivityPdi.
        Host.await(() -> Host.dialog() instanceof ConfirmDialog);

        Host.withText(Host.dialog().getWindow().getDecorView(), "PDI").performClick();
        assertEquals(MainActivityPdi.class, nextScreen(login));
    }
}
