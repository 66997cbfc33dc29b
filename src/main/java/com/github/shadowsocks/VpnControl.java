package com.github.shadowsocks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.service.ShadowsocksService;
import app.service.ShadowsocksServiceCallback;

/**
 * A context bound to ShadowsocksVpnService (the Scala trait; its method bodies are the statics in
 * VpnServiceHelper). Implementers keep the binding's state in the accessors below: the raw binder,
 * the service interface on it, the callback the service reports to and whether that callback is
 * registered, and the connection. onVpnStarted and onVpnStopped run when the binding comes up and
 * goes down; bindService and unbindService register and unregister the callback. Both MainActivity
 * and ShadowsocksRunnerService are such contexts.
 */
public interface VpnControl extends IBinder.DeathRecipient {

    /**
     * Set on connect and cleared on disconnect and detach. It is linked to death with the
     * implementer as recipient.
     */
    public IBinder getServiceBinder();
    public void setServiceBinder(IBinder serviceBinder);

    public ShadowsocksService getBackgroundService();
    public void setBackgroundService(ShadowsocksService backgroundService);

    public ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub getServiceCallback();
    public void setServiceCallback(ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub serviceCallback);

    /**
     * True while the callback is registered with the service.
     */
    public boolean isConnecting();
    /**
     * Set by bind after registering and cleared by unbind, so one binding registers the callback
     * at most once.
     */
    public void setConnecting(boolean connecting);

    /**
     * The ServiceConnection given to bindService. detach needs this same object to unbind.
     */
    public ServiceCallback getStateCallback();
    public void setStateCallback(ServiceCallback stateCallback);

    /**
     * Runs once the service is bound and the callback registered.
     */
    public void onVpnStarted();

    /**
     * Runs when the binding is lost, before the service fields are cleared.
     */
    public void onVpnStopped();

    public void bindService();

    public void unbindService();

    /**
     * The connection to ShadowsocksVpnService. On connect it keeps the binder, watches it for
     * death, wraps it in the service interface (the local object when the service runs in this
     * process, a proxy otherwise), registers the callback and calls onVpnStarted.
     */
    public static final class ServiceCallback implements ServiceConnection {
        /**
         * The bound context. It is also the DeathRecipient given to linkToDeath.
         */
        public final VpnControl outer;

        public ServiceCallback(VpnControl outer) {
            this.outer = outer;
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.outer.setServiceBinder(service);
                // If the service process dies, binderDied runs on the implementer. A binder that
                // is already dead throws here.
                service.linkToDeath(this.outer, 0);
                // Non-null only when the binder lives in this process under this descriptor. Calls
                // then skip the proxy.
                IInterface iin = service.queryLocalInterface("com.github.shadowsocks.aidl.IShadowsocksService");
                if (iin != null && iin instanceof ShadowsocksService) {
                    this.outer.setBackgroundService((ShadowsocksService) iin);
                } else {
                    this.outer.setBackgroundService(new ShadowsocksService.ShadowsocksServiceStub.ShadowsocksServiceProxy(service));
                }
                // Runs after the background service is set, because bind reads it.
                VpnServiceHelper.bind(this.outer);
                this.outer.onVpnStarted();
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Must run before the fields are cleared: unbind reads the service and resets
            // connecting so the next connection registers again.
            VpnServiceHelper.unbind(this.outer);
            this.outer.onVpnStopped();
            this.outer.setBackgroundService(null);
            this.outer.setServiceBinder(null);
        }

        // Rethrows the RemoteException of linkToDeath without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
