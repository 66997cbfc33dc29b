package com.github.shadowsocks;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import app.service.ShadowsocksService;
import app.service.ShadowsocksServiceCallback;

/**
 * The method bodies of VpnControl, each taking the context it works for: attach binds
 * ShadowsocksVpnService, detach undoes it, bind and unbind register and unregister the context's
 * callback with the bound service.
 */
public final class VpnServiceHelper {

    private VpnServiceHelper() {
    }

    /**
     * Registers the callback once; a RemoteException leaves it unregistered.
     */
    public static void bind(VpnControl $this) {
        ShadowsocksService service = $this.getBackgroundService();
        ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub callback = $this.getServiceCallback();
        // The connecting flag stops a second registration of the same callback.
        if (service != null && callback != null && !$this.isConnecting()) {
            try {
                service.registerCallback(callback);
                // Set only after success, so the next bind retries a failed registration.
                $this.setConnecting(true);
            } catch (RemoteException ignored) {
            }
        }
    }

    public static void unbind(VpnControl $this) {
        ShadowsocksService service = $this.getBackgroundService();
        ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub callback = $this.getServiceCallback();
        if (service != null && callback != null && $this.isConnecting()) {
            try {
                service.unregisterCallback(callback);
            } catch (RemoteException ignored) {
            }
        }
        // Reset even when unregister failed or was skipped, so the next binding registers again.
        $this.setConnecting(false);
    }

    /**
     * Keeps callback for the service (null means nothing is reported back) and binds the service
     * unless it is bound already. The intent has no action, so ResetQuotaReceiver's peekService,
     * which asks with the same class and no action, finds this binding.
     */
    public static void attach(VpnControl $this, ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub callback) {
        // Stored before binding so ServiceCallback can register it once connected.
        $this.setServiceCallback(callback);
        // Already bound: no second binding and no new connection.
        if ($this.getBackgroundService() == null) {
            Context context = (Context) $this;
            Intent intent = new Intent(context, ShadowsocksVpnService.class);
            VpnControl.ServiceCallback connection = new VpnControl.ServiceCallback($this);
            $this.setStateCallback(connection);
            // BIND_AUTO_CREATE creates the service if needed. The binding alone does not keep it
            // running after unbind.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    public static void detach(VpnControl $this) {
        // Unregisters while the background service is still set.
        unbind($this);
        $this.setServiceCallback(null);
        VpnControl.ServiceCallback connection = $this.getStateCallback();
        if (connection != null) {
            try {
                ((Context) $this).unbindService(connection);
            } catch (IllegalArgumentException ignored) {
                // already unbound
            }
            $this.setStateCallback(null);
        }
        // Cleared after unbinding, so a later attach binds anew.
        $this.setBackgroundService(null);
        $this.setServiceBinder(null);
    }
}
