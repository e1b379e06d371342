/*
 * Turns each incoming FCM message into a system notification. onMessageReceived logs the sender
 * and passes the message to sendNotification. That method reads "title" and "message" from the
 * data payload, adds the default notification sound and sets a tap action that opens
 * NotificationActivity.
 */
package app.bellezo.heyshoppiee.Utilities;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.bellezo.heyshoppiee.Activities.NotificationActivity;
import app.bellezo.heyshoppiee.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param remoteMessage FCM message body received.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        // The intent carries no extras, so the activity is not told which message was tapped.
        Intent intent = new Intent(this, NotificationActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, which is updated in place rather than duplicated.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final NotificationCompat.Builder notificationBuilder;
        // Below Lollipop the mipmap launcher icon is used and no colour is set; from Lollipop on,
        // the drawable icon and colorPrimary are used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_new);
            // A key missing from the data map gives null, which leaves that line of the
            // notification blank.
            notificationBuilder.setContentTitle(remoteMessage.getData().get("title"));
            notificationBuilder.setContentText(remoteMessage.getData().get("message"));

            // Tapping the notification also dismisses it.
            notificationBuilder.setAutoCancel(true);

            notificationBuilder.setSound(defaultSoundUri);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setSmallIcon(R.drawable.ic_launcher_new);
            notificationBuilder.setContentTitle(remoteMessage.getData().get("title"));
            notificationBuilder.setContentText(remoteMessage.getData().get("message"));

            notificationBuilder.setAutoCancel(true);

            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        notificationBuilder.setContentIntent(pendingIntent);

        // The id is the current time in seconds, so notifications usually get separate slots; for
        // example, 12,345,678 ms gives id 12,345. Two notifications posted within the same second
        // share an id, and the later one replaces the earlier.
        NotificationManagerCompat.from(this).notify((int) (System.currentTimeMillis() / 1000), notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Logs only the sender, not the payload.
        Log.d("TAG", "From: " + remoteMessage.getFrom());

        String notificationId = remoteMessage.getData().get("id");
        String title = remoteMessage.getData().get("title");

        sendNotification(remoteMessage);
    }
}
