package in.mtab.android.marutisuzuki;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import in.mtab.android.marutisuzuki.activities.LoginActivity;

/** SCRATCH: opens every manifest activity after a real login. Delete after use. */
@RunWith(RobolectricTestRunner.class)
public class ScreensOpenScratchTest {

    static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    static Throwable root(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t;
    }

    static String trace(Throwable t) {
        StringBuilder b = new StringBuilder();
        b.append(t.getClass().getName()).append(": ").append(t.getMessage()).append('\n');
        int n = 0;
        for (StackTraceElement e : t.getStackTrace()) {
            if (n++ > 6 && !e.getClassName().startsWith("in.mtab")) continue;
            b.append("      at ").append(e).append('\n');
        }
        return b.toString();
    }

    /** extras per screen: -Dextras handled here in code */
    static Map<String, Bundle> extras() {
        Map<String, Bundle> m = new LinkedHashMap<>();
        String spec = System.getProperty("screens.extras", "");
        // form: Screen:key=value;key=value|Screen2:...
        for (String part : spec.split("\\|")) {
            if (part.isEmpty()) continue;
            String[] kv = part.split(":", 2);
            Bundle b = new Bundle();
            for (String p : kv[1].split(";")) {
                String[] a = p.split("=", 2);
                String v = a[1];
                if (v.startsWith("b:")) b.putBoolean(a[0], Boolean.parseBoolean(v.substring(2)));
                else if (v.startsWith("i:")) b.putInt(a[0], Integer.parseInt(v.substring(2)));
                else b.putString(a[0], v);
            }
            m.put(kv[0], b);
        }
        return m;
    }

    @Test
    public void open() throws Exception {
        Application app = Host.boot();
        try {
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            idle(1500);
            LoginActivity la = login.get();
            ((EditText) la.findViewById(R.id.edlogin)).setText("SA001");
            ((EditText) la.findViewById(R.id.edpwd)).setText("sa123");
            la.onSubmitBtnClick(null);
            idle(3000);
            SharedPreferences p = app.getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE);
            System.out.println("PREFS " + p.getAll());
            Intent next = org.robolectric.Shadows.shadowOf(la).getNextStartedActivity();
            System.out.println("LOGIN NEXT " + next);

            String only = System.getProperty("screens.only", "");
            Map<String, Bundle> ex = extras();
            ActivityInfo[] acts = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities;
            StringBuilder summary = new StringBuilder();
            for (ActivityInfo ai : acts) {
                String simple = ai.name.substring(ai.name.lastIndexOf('.') + 1);
                if (!only.isEmpty() && !(("," + only + ",").contains("," + simple + ","))) continue;
                String status;
                ActivityController<? extends Activity> c = null;
                try {
                    Class<? extends Activity> cls = Class.forName(ai.name).asSubclass(Activity.class);
                    Intent intent = new Intent(app, cls);
                    if (ex.containsKey(simple)) intent.putExtras(ex.get(simple));
                    c = Robolectric.buildActivity(cls, intent).setup();
                    idle(700);
                    status = "OPENS";
                } catch (Throwable t) {
                    Throwable r = root(t);
                    StringWriter sw = new StringWriter();
                    status = "FAILS " + r.getClass().getName() + ": " + r.getMessage();
                    System.out.println("---- " + simple + "\n  " + trace(t) + "  ROOT " + trace(r));
                    try { ShadowLooper.idleMainLooper(); } catch (Throwable ignore) { }
                }
                summary.append(String.format("%-40s %s%n", simple, status));
                if (c != null) {
                    try { c.pause().stop().destroy(); } catch (Throwable ignore) { }
                }
            }
            System.out.println("==== SUMMARY\n" + summary);
        } finally {
            Host.stop();
        }
    }
}
