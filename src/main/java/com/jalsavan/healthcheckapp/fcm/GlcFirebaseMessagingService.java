/*
 * Turns each incoming Firebase message that has a notification payload into a system notification
 * that opens MainActivity when tapped; messages without that payload are ignored here. Each
 * message runs the same steps: it builds a pending intent, sets up the builder, creates the
 * notification channel and then posts the notification. The ID for each post is taken from the
 * current time, so messages sent in different seconds stack in the tray instead of replacing each
 * other.
 */
package com.jalsavan.healthcheckapp.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GlcFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage firebaseMessage) {
        // Only the notification part is read; data fields in the message are not used.
        if (firebaseMessage.getNotification() != null) {
            String title = firebaseMessage.getNotification().getTitle();
            String body = firebaseMessage.getNotification().getBody();

            Intent intent = new Intent(this, MainActivity.class);
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // closed and it comes to the front instead of a second copy being started.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // On Android 12 (S) and later the pending intent is created mutable. On older versions
            // it is immutable with FLAG_UPDATE_CURRENT, so an existing pending intent with request
            // code 0 takes this intent's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_MUTABLE :
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            );

            String channelId = getString(R.string.default_notification_channel_id);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            notificationBuilder.setSmallIcon(R.drawable.logo_glc);
            notificationBuilder.setContentText(body);
            notificationBuilder.setSound(soundUri);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);

            // The title is optional. The body is set even when it is null.
            if (title != null) {
                notificationBuilder.setContentTitle(title);
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Creating a channel whose ID already exists does not change the importance already
            // set for it, so repeating this call on every message does no harm.
            NotificationChannel channel = new NotificationChannel(channelId,
                getResources().getString(R.string.fcm_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);

            // Example: 31 Dec 23:59:59 gives "1231235959", which is below the int maximum of
            // 2147483647, so the parse cannot overflow. Two messages in the same second get the
            // same ID, and the later one replaces the earlier.
            int notificationId = Integer.parseInt(new SimpleDateFormat("MMddHHmmss").format(new Date()));
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }
}
