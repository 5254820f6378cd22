/*
 * Boots the host, then resolves the manifest's launcher activity through the package manager. It
 * runs that activity to the resumed state and prints its visible view tree, one line per view with
 * class, resource id, text and hint, indented two spaces per level.
 */
package in.mtab.android.marutisuzuki;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the server replacement, then the manifest's launcher activity under Robolectric, whose screen
 * is printed view by view. Not a test (surefire runs it only when asked): mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launcher() throws Exception {
        Context context = Host.boot();
        // The finally block stops the stub server and the mail server even when the launcher fails
        // to start.
        try {
            Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
            Class<? extends Activity> type =
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, main).setup().get();
            // Runs work that the activity posted to the main looper while starting, so the printed
            // screen is its settled state.
            ShadowLooper.idleMainLooper();
            System.out.println("== " + type.getSimpleName());
            print(activity.getWindow().getDecorView(), "");
        } finally {
            Host.stop();
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // getResourceEntryName throws a RuntimeException for an id with no resource entry, and
            // the id then stays empty.
            id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException unnamed) {
            // an id made at run time
        }
        String text = "";
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // A TextView with id tvName that shows "A" and has no hint prints as TextView #tvName
            // "A".
            text = " \"" + textView.getText() + "\"" + (textView.getHint() == null ? "" : " hint \"" + textView.getHint() + "\"");
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
