package in.mtab.android.marutisuzuki;

import android.app.Application;

import in.mtab.android.marutisuzuki.retrofit.ApiClients;

/**
 * Gives ApiClients its context getter, which the clients, the interceptors and the constants
 * read their settings through.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApiClients.instance.setContextGetter(() -> this);
    }
}
