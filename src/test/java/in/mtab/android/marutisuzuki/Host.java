package in.mtab.android.marutisuzuki;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import workshop.stub.StubServer;

/** What a phone does before the app's first screen, and the server replacement and mail server, for the start and the tests. */
public final class Host {

    private static GreenMail mail;

    private Host() {
    }

    /** Starts the server replacement, creates the manifest's content providers and grants the permissions. */
    public static Application boot() throws Exception {
        // Retrofit and OkHttp pick their platform by the VM's name: on a phone (Dalvik) the callbacks of enqueued calls run on the main thread
        System.setProperty("java.vm.name", "Dalvik");
        StubServer.start();
        // AsyncTasks run on an executor of this test's own: a task an earlier test left running holds none up
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        Application app = RuntimeEnvironment.getApplication();
        // the mail server of the settings (smtp_*), which utils/AsyncEmail sends to
        if (mail == null) {
            mail = new GreenMail(new ServerSetup(Integer.parseInt(app.getString(R.string.smtp_port)),
                    app.getString(R.string.smtp_host), ServerSetup.PROTOCOL_SMTP));
            mail.setUser(app.getString(R.string.smtp_user), app.getString(R.string.smtp_password));
            mail.start();
        }
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS);
        // a device starts each process afresh: FileProvider's roots cached by an earlier test name its temp folders
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
        // a device creates the content providers when the app starts; Robolectric leaves it to the host
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
        // the user grants what the app asks for at its first start
        Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
        return app;
    }

    public static void stop() {
        StubServer.stop();
        if (mail != null) {
            mail.stop();
            mail = null;
        }
    }

    /** Installs an app on the phone that answers this intent, as its camera, mail or print app would. */
    public static void phoneApp(Intent intent, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".Main";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The mail the SMTP server has received so far. */
    public static jakarta.mail.internet.MimeMessage[] mails() {
        return mail.getReceivedMessages();
    }

    /** Runs the main looper until the condition holds: server answers arrive on RxJava's io threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /** The first view under root that shows this text (a button's label, a dialog's message). */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog on top, if one shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Whether an open dialog shows this text, whichever is on top (a later answer may open another over it). */
    public static boolean dialogShows(String text) {
        return ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && withText(d.getWindow().getDecorView(), text) != null);
    }
}
