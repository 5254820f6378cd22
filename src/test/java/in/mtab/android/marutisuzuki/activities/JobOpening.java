package in.mtab.android.marutisuzuki.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import okhttp3.Dispatcher;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;

/** The start of the job-card wizard for its tests: a vehicle found by its RF tag from the dashboard. */
public final class JobOpening {

    private JobOpening() {
    }

    /**
     * Logs in, scans the vehicle's RF tag from the dashboard's scan tile and opens the customer and
     * vehicle screen the dashboard starts, once its lists (categories, advisors, technicians) are in.
     */
    public static CustomerAndVehicle open(String id, String password, String tag) throws Exception {
        MainDashActivity dashboard = LoggedIn.dashboard(id, password);
        Intent scan = Scan.scanIntent(dashboard);
        Intent tagScanned = CaptureManager.resultIntent(
                new BarcodeResult(new Result(tag, null, null, BarcodeFormat.QR_CODE), null), null);
        shadowOf(dashboard).receiveResult(scan, Activity.RESULT_OK, tagScanned);
        CustomerAndVehicle screen = LoggedIn.next(dashboard, CustomerAndVehicle.class);
        Spinner technicians = screen.findViewById(R.id.spTechCode);
        Host.await(() -> technicians.getAdapter() != null && technicians.getAdapter().getCount() > 1);
        // the screen then asks for the pick-up, drivable advice and QA instructions; their answers share
        // one error message with the checks a test starts, so they are let in first (no call for 100 ms)
        awaitNoCalls();
        return screen;
    }

    /** Waits until the app's HTTP client has had no call running for 100 ms. */
    public static void awaitNoCalls() throws Exception {
        Dispatcher calls = ApiClients.defaultHttpClientOf(ApiClients.INSTANCE).dispatcher();
        int[] quiet = {0};
        Host.await(() -> (quiet[0] = calls.runningCallsCount() == 0 ? quiet[0] + 1 : 0) >= 5);
    }

    /** Chooses the spinner's entry whose text starts with this (as a tap on it does). */
    public static void choose(Spinner spinner, String text) throws Exception {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().startsWith(text)) {
                spinner.setSelection(i);
                shadowOf(spinner.getContext().getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the spinner");
    }

    /** Builds the next screen the activity starts. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return LoggedIn.next(from, type);
    }

    /**
     * Taps the header or footer button bound in the layout to this label (the layout's
     * android:onClick buttons carry no id), e.g. "Next" for onNextBtnClicked.
     */
    public static void tap(Activity activity, String label) {
        View button = unnamed(activity.getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no " + label + " button");
        button.performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private static View unnamed(View root, String label) {
        if (root instanceof TextView && root.getId() == View.NO_ID && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = unnamed(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }
}
