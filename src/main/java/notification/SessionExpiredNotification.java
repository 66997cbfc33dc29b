package notification;

import android.content.Context;

import com.yoyovpn.android.R;

/**
 * Tells the user that the server ended the session (a 302 answer to a background request), so
 * they log in again when they open the app.
 */
public final class SessionExpiredNotification {
    public final Context context;

    public SessionExpiredNotification(Context context) {
        this.context = context;
    }

    public final void show() {
        // The fixed id 4 means a repeated expiry replaces the earlier notice instead of adding
        // another. Tapping it clears it.
        NotificationBuilder builder = new NotificationBuilder(context, 4, true);
        builder.title = context.getString(R.string.app_name);
        builder.text = context.getString(R.string.force_signout);
        builder.show();
    }
}
