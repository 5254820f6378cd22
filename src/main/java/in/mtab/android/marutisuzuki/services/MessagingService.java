/*
 * Turns Firebase Cloud Messaging messages into system notifications. onMessageReceived takes the
 * title, body and image from the notification payload when one is present and passes them, with
 * the data map, to showNotification. showNotification uses the data map's categoryID to pick what
 * tapping does: categories 1 and 4 open ServiceNewsDetailsActivity with the post id, while 2 and 3
 * also send a local "service-times-event" broadcast right away. When an image URL survives,
 * fetchBitmap downloads it synchronously and the notification is shown in big-picture style.
 */
package in.mtab.android.marutisuzuki.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.ServiceNewsDetailsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

public class MessagingService extends FirebaseMessagingService {
    /**
     * With no data map, an empty categoryID or any other category, the tap target stays a bare
     * Intent with no component or action. The data map's notificationId becomes the "keyPostId"
     * extra, and its image_url is the preferred picture.
     */
    private void showNotification(Map<String, String> data, String title, String message, String imageUrl) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent broadcastIntent = new Intent();
        String categoryId = null;
        String postId = null;
        String dataImageUrl = null;
        if (data != null) {
            categoryId = data.get("categoryID");
            if (!TextUtils.isEmpty(categoryId)) {
                dataImageUrl = data.get("image_url");
                postId = data.get("notificationId");
                if (categoryId.equals("1") || categoryId.equals("4")) {
                    broadcastIntent = new Intent(this, ServiceNewsDetailsActivity.class);
                    broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    broadcastIntent.putExtra("keyPostId", postId);
                } else if (categoryId.equals("2") || categoryId.equals("3")) {
                    broadcastIntent = new Intent("service-times-event");
                    broadcastIntent.putExtra("keyPostId", postId);
                    broadcastIntent.putExtra("keyCategoryId", categoryId);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
                }
            }
        }
        // The data payload's image wins; the notification's own image is kept only when the data has none
        if (!TextUtils.isEmpty(dataImageUrl) || TextUtils.isEmpty(imageUrl)) {
            imageUrl = dataImageUrl;
        }
        // An empty string is turned into null here, so the later branch only has to test for null.
        String largeImageUrl = (!TextUtils.isEmpty(imageUrl)) ? imageUrl : null;
        // The notification id is also the request code, so each notification keeps its
        // own PendingIntent and extras.
        int notificationId = new Random().nextInt(60000);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (largeImageUrl != null) {
            // Spaces are removed from the URL before downloading; if the download fails the bitmap
            // is null and the notification is still posted.
            Bitmap bitmapImage = fetchBitmap(largeImageUrl.replace(" ", "").trim());
            notificationBuilder.setSmallIcon(R.drawable.mtablogo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(1)
                    .setContentIntent(pendingIntent)
                    .setSound(notificationSound)
                    .setLargeIcon(bitmapImage)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapImage).bigLargeIcon(null)).setLargeIcon(bitmapImage);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.mtablogo)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(1)
                    .setContentIntent(pendingIntent)
                    .setSound(notificationSound);
        }

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the same string resource given to the builder, so the notification
            // lands in this channel; "Corvena" is the name users see.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Corvena",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Returns null on any failure, whether a bad URL, a connection error or data BitmapFactory
     * cannot decode; errors are logged, not thrown. The stream is closed before the connection is
     * disconnected, and a close failure is ignored.
     */
    private Bitmap fetchBitmap(String imageUrl) {
        Bitmap bitmapImage = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            input = connection.getInputStream();
            bitmapImage = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            Log.e("MessagingService", "Error in getting notification image: " + e.getLocalizedMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmapImage;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("From: ", remoteMessage.getFrom());


        // Check if message contains a notification payload.
        String message = "", title="Corvena", imageUrl = "";
        RemoteMessage.Notification notification =  remoteMessage.getNotification();
        Map<String,String> payload = remoteMessage.getData();
        if (notification != null) {
            title = notification.getTitle();
            message = notification.getBody();
            imageUrl = notification.getImageUrl() != null ? notification.getImageUrl().toString() : null;
        }

        showNotification(payload, title, message, imageUrl);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

    }
}
