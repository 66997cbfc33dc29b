package app.ui;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.github.shadowsocks.ui.MainActivity;

import java.io.Serializable;

/**
 * MainActivity's result for the VPN consent dialog: granted starts the VPN, anything else stops it.
 */
public final class VpnConsentHandler implements ActivityResultCallback, Serializable {

    public final MainActivity activity;

    public VpnConsentHandler(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object object) {
        // The callback is raw, so the result arrives as an Object and is cast.
        ActivityResult result = (ActivityResult) object;
        // Any result other than RESULT_OK, including cancel, stops the VPN.
        if (result.getResultCode() == Activity.RESULT_OK) {
            // -1 RESULT_OK
            activity.startVpn("");
        } else {
            activity.stopVpn();
        }
    }
}
