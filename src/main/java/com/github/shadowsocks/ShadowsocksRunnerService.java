/*
 * An Android service that is only ever started, never bound, and that reports once after the VPN
 * comes up. When onVpnStarted fires and a background ShadowsocksService has been set, it sends
 * that service the current profile id and name, then stops itself ten seconds later. onCreate and
 * onDestroy attach it to VpnServiceHelper and detach it again, and the bind calls also go through
 * that helper. The other VpnControl methods only store and return the binder, the callbacks and
 * the connecting flag.
 */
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

import com.github.shadowsocks.database.Profile;

import java.io.Serializable;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Some;

public class ShadowsocksRunnerService extends Service implements VpnControl {

    /**
     * These public fields are only set and read through the VpnControl accessors below;
     * clientCallback is the one field that onVpnStarted acts on.
     */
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
        // Registers with VpnServiceHelper using a null second argument; onDestroy undoes this with
        // detach.
        VpnServiceHelper.attach(this, null);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VpnServiceHelper.detach(this);
    }

    @Override
    public final void onVpnStarted() {
        // hand the current profile to the service, then stop this runner after 10 seconds
        if (clientCallback != null) {
            AppContainer appContainer = AppContainer.INSTANCE;
            // In NAT mode the status is sent straight away. Otherwise VpnService.prepare must
            // return null, which means VPN permission is already granted; if it isn't, nothing is
            // sent, but the stop is still scheduled.
            if (appContainer.application.isNat()) {
                clientCallback.postStatus(appContainer.application.getProfileId(), currentProfileName());
            } else {
                if (VpnService.prepare(this) == null) {
                    clientCallback.postStatus(appContainer.application.getProfileId(), currentProfileName());
                }
            }
            // Posted to the main looper, so stopSelf runs on the main thread; 10 * 1000 ms is ten
            // seconds. When clientCallback is null, nothing here stops the service.
            new Handler(Looper.getMainLooper()).postDelayed(new StopServiceTask(), 10 * 1000);
        }
    }

    /**
     * An inner, non-static class, so run can call the enclosing service's stopSelf.
     */
    private final class StopServiceTask implements Runnable, Serializable {
        @Override
        public void run() {
            stopSelf();
        }
    }

    /**
     * The current profile's name, or an empty name when no profile is selected (the service then
     * finds no profile for the id and stops).
     */
    public final String currentProfileName() {
        Option<Profile> profile = AppContainer.INSTANCE.application.getCurrentProfile();
        if (profile instanceof Some) {
            return ((Profile) ((Some) profile).x()).displayName();
        } else if (None$.MODULE$.equals(profile)) {
            return "";
        } else {
            // Reached only if the Option is neither Some nor None, like a Scala match with no
            // default case.
            throw new MatchError(profile);
        }
    }

    @Override
    public final void setServiceBinder(IBinder tbinder) {
        this.binder = tbinder;
    }

    @Override
    public final IBinder getServiceBinder() {
        return this.binder;
    }

    @Override
    public final void setServiceCallback(
            ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub tuiCallback) {
        this.uiCallback = tuiCallback;
    }

    @Override
    public final ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub getServiceCallback() {
        return this.uiCallback;
    }

    @Override
    public final void setBackgroundService(ShadowsocksService tclientCallback) {
        this.clientCallback = tclientCallback;
    }

    @Override
    public final ShadowsocksService getBackgroundService() {
        return this.clientCallback;
    }

    @Override
    public final void setStateCallback(VpnControl.ServiceCallback tserviceCallback) {
        this.serviceCallback = tserviceCallback;
    }

    @Override
    public final VpnControl.ServiceCallback getStateCallback() {
        return this.serviceCallback;
    }

    /**
     * Does nothing, and binderDied below is empty as well.
     */
    @Override
    public final void onVpnStopped() {
    }

    @Override
    public final void setConnecting(boolean trunning) {
        this.running = trunning;
    }

    @Override
    public final boolean isConnecting() {
        return this.running;
    }

    /**
     * bindService and unbindService both pass this service to VpnServiceHelper.
     */
    @Override
    public final void bindService() {
        VpnServiceHelper.bind(this);
    }

    @Override
    public final void unbindService() {
        VpnServiceHelper.unbind(this);
    }

    @Override
    public final void binderDied() {
    }
}
