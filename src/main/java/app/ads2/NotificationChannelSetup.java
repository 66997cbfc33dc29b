/*
 * Registers one silent, minimum-importance notification channel on Android 8.0 and later.
 * Constructing the setup also builds a DatabaseHelper for the application.
 */
package app.ads2;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/** Sets up system notification channels */
public final class NotificationChannelSetup {
  public final Application application;

  public NotificationChannelSetup(final Application application) {
    this.application = application;
    // The helper is created only for what its constructor does; no reference to it is kept.
    new DatabaseHelper(application);
  }

  public final void createChannel() {
    // Notification channels exist only from API 26, so on older versions the method does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      final NotificationChannel channel = new NotificationChannel(
          "sampletunnel_channels",
          "sampletunnel",
          NotificationManager.IMPORTANCE_MIN);
      channel.setDescription("sampletunnel notification");
      channel.setSound(null, null);
      channel.enableLights(false);
      channel.enableVibration(false);
      channel.setShowBadge(false);
      // Creating a channel with an id that already exists updates that channel's name and
      // description rather than adding a second one.
      application.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
  }
}
