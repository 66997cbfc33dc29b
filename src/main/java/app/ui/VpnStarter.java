/*
 * Starts the VPN for an activity as a Scala function with no arguments. When VpnService.prepare
 * returns an intent, the user's consent is still needed, so the intent is launched through the
 * activity's launcher and nothing starts here. Otherwise a StartRunnable is posted to the main
 * looper, and that runnable calls startVpn.
 */
package app.ui;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;

import com.github.shadowsocks.ui.MainActivity;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;

public final class VpnStarter extends AbstractFunction0<Object> implements Serializable {

    public final MainActivity activity;
    public final String message;

    public VpnStarter(MainActivity activity, String message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final Object apply() {
        // Ask for the VPN permission first; once granted, start on the main thread
        Intent intent = VpnService.prepare(activity);
        Object result;
        if (intent != null) {
            activity.activityLauncher.launch(intent);
            result = BoxedUnit.UNIT;
        } else {
            // The result is the boxed boolean from post, which is false when the main looper could
            // not queue the runnable.
            result = new Handler(Looper.getMainLooper()).post(new StartRunnable(this));
        }
        return result;
    }
}
