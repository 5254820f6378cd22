package in.mtab.android.marutisuzuki.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.AutoCompleteTextView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.MainActivityPdi;

/** The PDI screens as the inspector reaches them: the login, then MainActivityPdi; the camera's hand-back. */
final class PdiScreens {

    private PdiScreens() {
    }

    /** Logs in as the PDI inspector and opens the screen the login starts (the job-card list). */
    static MainActivityPdi logIn(Application app) throws Exception {
        return logIn(app, "PDI01", "pdi123");
    }

    /** The same for this inspector. */
    static MainActivityPdi logIn(Application app, String id, String password) throws Exception {
        // a process holds one Application: the view-model factory keeps the first it saw, so each test starts it afresh
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        return Robolectric.buildActivity(MainActivityPdi.class, LoggedIn.logIn(id, password)).setup().get();
    }

    /** The app's screen on top (Glide keeps a fragment of its own there too). */
    static Fragment top(MainActivityPdi home) {
        Fragment top = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getName().startsWith("in.mtab")) top = f;
        }
        return top;
    }

    /** The step the job card shows. */
    static Fragment step(JobCardFragment jobCard) {
        List<Fragment> children = jobCard.getChildFragmentManager().getFragments();
        return children.get(children.size() - 1);
    }

    /** Runs the main looper for a moment: layout passes, then what they post. */
    static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The job card's continue button, then a moment's run. */
    static void next(JobCardFragment jobCard) {
        jobCard.requireView().findViewById(R.id.continueButton).performClick();
        idle();
    }

    /** The summary: a document photo, a signature drawn and saved, then Submit, up to the media upload's Okay. */
    static void signAndSubmit(MainActivityPdi home, View v) throws Exception {
        v.findViewById(R.id.layoutAttachDocument).performClick();
        topWindow().findViewById(R.id.layoutCamera).performClick();
        takePicture(home);
        idle();
        View pad = v.findViewById(R.id.signaturePad);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 30, 0));
        v.findViewById(R.id.btnSave).performClick();
        v.findViewById(R.id.btnSubmit).performClick();
        Host.await(() -> Host.dialogShows("Okay"));
    }

    /** Taps an entry of an AutoCompleteTextView's drop-down: its item listener gets the list and the position. */
    static void pick(AutoCompleteTextView field, int position) {
        ListView list = new ListView(field.getContext());
        list.setAdapter(field.getAdapter());
        View item = field.getAdapter().getView(position, null, list);
        field.getOnItemClickListener().onItemClick(list, item, position, position);
    }

    /** The window on top (a popup the app shows has no other handle). */
    static View topWindow() {
        java.util.List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    /**
     * The camera's hand-back for the last capture the app asked for: a JPEG written to the
     * EXTRA_OUTPUT Uri, then RESULT_OK.
     */
    static void takePicture(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        Intent capture = shadow.peekNextStartedActivityForResult().intent;
        shadow.getNextStartedActivityForResult();
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(120, 140, 160));
        try (OutputStream stream = activity.getContentResolver().openOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
