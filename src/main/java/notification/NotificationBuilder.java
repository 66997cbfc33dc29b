package notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.github.shadowsocks.ui.MainActivity;
import com.yoyovpn.android.R;

/**
 * Posts one notification on the app's channel (the one NotificationChannelSetup creates). id
 * names the notification, so a second show with the same id replaces the first. Tapping it opens
 * the app; with autoCancel it then goes away.
 */
public final class NotificationBuilder {
    public final Context context;
    public final int id;
    public final boolean autoCancel;
    public String title = "";
    public String text = "";

    public NotificationBuilder(Context context, int id, boolean autoCancel) {
        this.context = context;
        this.id = id;
        this.autoCancel = autoCancel;
    }

    public final void show() {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because the context need not be an Activity. CLEAR_TOP reuses a
        // running MainActivity and drops the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using id as the request code gives each notification id its own PendingIntent. Apps
        // targeting API 31+ must state mutability.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
        // On API 26+ a notification is not shown unless this channel id already exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "sampletunnel_channels")
                .setSmallIcon(R.drawable.ic_app)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(contentIntent)
                .setAutoCancel(autoCancel);
        // Without the notification permission (API 33+) the system drops it silently.
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
