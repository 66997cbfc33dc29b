package com.github.shadowsocks;

import app.core.AppContainer;
import app.service.ShadowsocksService;
import app.service.ShadowsocksServiceCallback;

import android.app.Service;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.github.shadowsocks.ui.MainActivity;

import java.io.Serializable;

/**
 * Runner that hands the current profile to the bound ShadowsocksService, then stops itself; the
 * VPN and proxy work is delegated to VpnServiceHelper.
 */
public class ShadowsocksRunnerService extends Service implements VpnControl {

    public IBinder binder;
    public ShadowsocksService clientCallback;
    public VpnControl.ServiceCallback serviceCallback;
    public ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub uiCallback;
    public boolean running;

    @Override
    public final IBinder onBind(final Intent intent) {
        return null; // binding is not supported
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Attach in onCreate and detach in onDestroy so the helper's hold on this service matches
        // the service lifetime exactly.
        VpnServiceHelper.attach(this, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VpnServiceHelper.detach(this);
    }

    @Override
    public final void reportStatusAndScheduleStop() throws RemoteException {
        // hand the current profile to the service, then stop this runner after 10 seconds
        if (clientCallback != null) {
            AppContainer appContainer = AppContainer.INSTANCE;
            // Proxy-only mode needs no VPN permission, so the profile is started at once.
            if (appContainer.application.isNat()) {
                clientCallback.start(appContainer.application.getProfileId(), appContainer.application.getCurrentProfile().config());
            } else {
                // VpnService.prepare returns null only when VPN consent is already granted;
                // otherwise nothing is started, because this service cannot show the consent
                // dialog.
                if (VpnService.prepare(this) == null) {
                    clientCallback.start(appContainer.application.getProfileId(), appContainer.application.getCurrentProfile().config());
                }
            }
            // The stop is scheduled even when nothing was started, so the runner always ends about
            // 10 seconds (10 * 1000 ms) after a report with a client present.
            new Handler(Looper.getMainLooper()).postDelayed(new StopServiceTask(), 10 * 1000);
        }
    }

    private final class StopServiceTask implements Runnable, Serializable {
        @Override
        public void run() {
            stopSelf();
        }
    }

    @Override
    public final void setBinder(IBinder tbinder) {
        this.binder = tbinder;
    }

    @Override
    public final IBinder getBinder() {
        return this.binder;
    }

    @Override
    public final void setUiCallback(
            MainActivity.ServiceCallbackAdapter tuiCallback) {
        this.uiCallback = tuiCallback;
    }

    @Override
    public final ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub getUiCallback() {
        return this.uiCallback;
    }

    @Override
    public final void setClientCallback(ShadowsocksService tclientCallback) {
        this.clientCallback = tclientCallback;
    }

    @Override
    public final ShadowsocksService getClientCallback() {
        return this.clientCallback;
    }

    @Override
    public final void setServiceCallback(VpnControl.ServiceCallback tserviceCallback) {
        this.serviceCallback = tserviceCallback;
    }

    @Override
    public final VpnControl.ServiceCallback getServiceCallback() {
        return this.serviceCallback;
    }

    /**
     * Intentionally empty: this runner keeps no state beyond its fields.
     */
    @Override
    public final void resetState() {
    }

    @Override
    public final void setRunning(boolean trunning) {
        this.running = trunning;
    }

    @Override
    public final boolean isRunning() {
        return this.running;
    }

    @Override
    public final void startProxy() {
        VpnServiceHelper.startProxy(this);
    }

    @Override
    public final void stopProxy() {
        VpnServiceHelper.stopProxy(this);
    }

    /**
     * Empty: a dead binder needs no cleanup here, as the service stops on its own timer.
     */
    @Override
    public final void binderDied() {
    }
}
