/*
 * Posts one progress-style notification under the fixed id 341, with a builder for each Android
 * version. On O and later, each show call first registers a silent low-importance channel and then
 * builds with Notification.Builder on that channel. Older versions use NotificationCompat.Builder.
 * The manager is looked up once in init, which the constructor calls, and callers outside this
 * class also use it to cancel notifications.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class NotificationHelper {
    public NotificationManager manager = null;
    public Context context;

    public NotificationHelper(Context context) {
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * An empty or null title falls back to the application label. Any exception is caught and
     * printed, so a failed post is silent to the caller.
     */
    public void show(String title, String content, int progress, boolean dismiss) {
        try {
            if (TextUtils.isEmpty(title)) {
                title = (String) (context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
            }
            Notification notify = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ArrayMap<String, String> arrayMap = new ArrayMap<>();
                arrayMap.put("mti_channel_1", "消息通知");
                // Runs on every call. Creating a channel whose id already exists is allowed and
                // does not add a second channel.
                createChannels(arrayMap);
                Notification.Builder builder = buildChannelNotification(title, content, progress, null, "mti_channel_1");
                notify = builder.build();
            } else {
                NotificationCompat.Builder builder = buildCompatNotification(title, content, progress, null);
                notify = builder.build();
            }
            // The fixed id means each call replaces the previous notification rather than adding
            // another.
            manager.notify(341, notify);
            if (dismiss) {
                // With dismiss set, the notification is posted and then removed at once.
                manager.cancel(341);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A progress above 0 adds a determinate bar out of 100. With 0 or a negative value the
     * notification shows text only.
     */
    public final Notification.Builder buildChannelNotification(String title, String text, int progress, PendingIntent pendingIntent, String channelId) {
        Notification.Builder builder = new Notification.Builder(context, channelId).setContentTitle(title).setSmallIcon(context.getApplicationInfo().icon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon)).setAutoCancel(false).setContentText(text).setOnlyAlertOnce(true);
        if (progress > 0) {
            builder.setProgress(100, progress, false);
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? builder.setCategory(Notification.CATEGORY_PROGRESS) : builder;
        }
        return builder;
    }

    public final NotificationCompat.Builder buildCompatNotification(String title, String text, int progress, PendingIntent pendingIntent) {
        // Unlike the channel path, where the channel's sound is null, this sets the default sound.
        // setOnlyAlertOnce limits it to the first post under the id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(title).setSmallIcon(context.getApplicationInfo().icon).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon)).setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(false).setContentText(text).setOnlyAlertOnce(true);
        if (progress > 0) {
            builder.setProgress(100, progress, false);
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? builder.setCategory(Notification.CATEGORY_PROGRESS) : builder;
        }
        return builder;
    }

    /**
     * An empty map creates the single default channel. Otherwise it creates one channel per entry,
     * with the key as the id and the value as the visible name, all at low importance with badges
     * and no sound.
     */
    public void createChannels(ArrayMap<String, String> arrayMap) {
        if (arrayMap.size() == 0) {
            NotificationChannel channel = new NotificationChannel("mti_channel_1", "消息通知", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(true);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        } else {
            ArrayList<NotificationChannel> channels = new ArrayList<>();
            final Set<Map.Entry<String, String>> entries = arrayMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                NotificationChannel channelItem = new NotificationChannel(entry.getKey(), entry.getValue(), NotificationManager.IMPORTANCE_LOW);
                channelItem.setShowBadge(true);
                channelItem.setSound(null, null);
                channels.add(channelItem);
            }
            manager.createNotificationChannels(channels);
        }
    }
}
