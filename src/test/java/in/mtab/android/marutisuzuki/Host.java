package in.mtab.android.marutisuzuki;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import workshop.stub.StubServer;

/** What a phone does before the app's first screen, and the server replacement, for the start and the tests. */
public final class Host {

    private Host() {
    }

    /** Starts the server replacement, creates the manifest's content providers and grants the permissions. */
    public static Application boot() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS);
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
    }
}
