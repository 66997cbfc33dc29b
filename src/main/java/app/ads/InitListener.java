package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitListener implements OnInitializationCompleteListener {
    public InitListener() {
    }

    @Override
    public final void onInitializationComplete(final InitializationStatus status) {
        // nothing to do once the ad SDK has started
    }
}
