/*
 * Runnable that attaches MainActivity to the VPN service through VpnServiceHelper, registering the
 * activity's aidlCallback to receive service callbacks.
 */
package app.ui;

import com.github.shadowsocks.VpnServiceHelper;
import com.github.shadowsocks.ui.MainActivity;

import java.io.Serializable;

public final class VpnStartRunnable implements Runnable, Serializable {

    public final MainActivity activity;

    public VpnStartRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VpnServiceHelper.attach(activity, activity.aidlCallback);
    }
}
