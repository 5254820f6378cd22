/*
 * Feeds Firebase messages to whichever FirebaseMessagingService the manifest registers for the
 * MESSAGING_EVENT action, with SA001 logged in. The outcome is checked per categoryID. Category 1
 * posts a notification with a picture that opens ServiceNewsDetailsActivity and marks the post
 * read. Category 4 with an unknown post id shows an error and records nothing. Categories 2 and 3
 * act on an open dashboard: 2 shows the "dialog" fragment and 3 swaps the news list's adapter. The
 * context and preferences are captured in @Before and shared by all tests.
 */
package in.mtab.android.marutisuzuki.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.LoginActivity;
import in.mtab.android.marutisuzuki.activities.MainDashActivity;
import in.mtab.android.marutisuzuki.activities.ServiceNewsDetailsActivity;
import workshop.stub.Records;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    private Context app;
    /**
     * Read by the first test for the diy_cms prefix of the picture's URL.
     */
    private SharedPreferences prefs;

    /** A user logged in on this device, as when a message comes. */
    @Before
    public void logIn() throws Exception {
        app = Host.boot();
        prefs = app.getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE);
        LoggedIn.logIn("SA001", "sa123");
    }

    @After
    public void stop() {
        Host.stop();
    }

    /**
     * Hands a message to the service the manifest joins to the messaging library, as the library
     * would: a notification part and the data.
     */
    private void receive(String category, String postId, String imageUrl) throws Exception {
        Bundle message = new Bundle();
        message.putString("from", "1234567890");
        // In the data bundle, gcm.n.e set to 1 and the gcm.notification keys make RemoteMessage
        // expose a notification part with this title and body. The other keys stay plain data.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.notification.title", "Service news");
        message.putString("gcm.notification.body", "A new post for your workshop");
        message.putString("categoryID", category);
        message.putString("notificationId", postId);
        message.putString("image_url", imageUrl);
        // Looks the service up by action within this package, so the test does not depend on the
        // class name. If no service is registered, the result is null and the next line throws.
        ResolveInfo joined = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        Class<? extends FirebaseMessagingService> type =
                Class.forName(joined.serviceInfo.name).asSubclass(FirebaseMessagingService.class);
        // create() runs the service's onCreate first; onMessageReceived is then called directly on
        // the test thread.
        Robolectric.buildService(type).create().get().onMessageReceived(new RemoteMessage(message));
    }

    private Intent openedBy(Notification notification) {
        // The shadow returns the intent that the notification's PendingIntent would send when
        // tapped.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void newsMessageShowsANotificationWithItsPictureThatOpensThePostMarkedRead() throws Exception {
        // The picture's URL is built on the diy_cms prefix, so the stub server can serve the
        // image.
        receive("1", "102", prefs.getString("diy_cms", "") + "files/news/monsoon-offer.png");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must result from one message.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Service news", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));

        Intent open = openedBy(notification);
        assertEquals(ServiceNewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        ServiceNewsDetailsActivity details = Robolectric.buildActivity(ServiceNewsDetailsActivity.class, open).setup().get();
        TextView title = details.findViewById(R.id.titleText);
        Host.await(() -> "Monsoon Offer".contentEquals(title.getText()));
        // The read mark is written after the post loads, so it is awaited separately from the
        // title.
        Host.await(() -> Records.newsRead("SA001", "102") != null);
        assertEquals("READ", Records.newsRead("SA001", "102"));
    }

    @Test
    public void postTheServerDoesNotKnowShowsItsMessageWhenOpened() throws Exception {
        // An empty image URL, and a post id the server does not hold.
        receive("4", "999", "");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = openedBy(shadowOf(manager).getAllNotifications().get(0));
        Robolectric.buildActivity(ServiceNewsDetailsActivity.class, open).setup();
        Host.await(() -> Host.dialogShows("Unknown news item: 999"));
        // A post that fails to load leaves no read mark for the user.
        assertNull(Records.newsRead("SA001", "999"));
    }

    @Test
    public void dashboardMessagesShowTheFlashOrReloadTheNews() throws Exception {
        // the app started again within the session: the dashboard without the login's flash
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a session already stored, LoginActivity starts the next screen by itself. The test
        // waits for that start, then builds the dashboard from it.
        Host.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        MainDashActivity dash = Robolectric.buildActivity(MainDashActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        RecyclerView list = dash.findViewById(R.id.recyclerServiceTimes);
        Host.await(() -> list.getAdapter() != null);
        // No "dialog" fragment at first confirms that the dashboard opened without the login's
        // flash.
        assertNull(dash.getSupportFragmentManager().findFragmentByTag("dialog"));

        // Category 2 both shows the flash dialog and marks post 201 as read.
        receive("2", "201", "");
        Host.await(() -> dash.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        Host.await(() -> Records.newsRead("SA001", "201") != null);

        // The current adapter is kept, so the reload can be proven by a new adapter instance
        // replacing it.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        receive("3", "101", "");
        Host.await(() -> list.getAdapter() != shown);
        assertNotSame(shown, list.getAdapter());
    }
}
