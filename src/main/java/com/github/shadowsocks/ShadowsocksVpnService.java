package com.github.shadowsocks;

import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.util.Log;

import app.ads2.ServiceGate;
import app.billing2.Log2;
import app.billing2.Logger;
import app.core.AppContainer;
import app.core.RouteAdder;
import app.servers.TcpPingThread;
import app.service.ShadowsocksService;
import app.service.ShadowsocksServiceCallback;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.device.TunDevice;
import com.yoyovpn.android.R;

import org.json.JSONObject;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Locale;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

/**
 * The VPN service. Clients bind it and talk to its binder: postStatus(profileId, name) connects
 * that profile under that name and postStatus(-1, "") stops. States are 1 connecting, 2 connected,
 * 3 stopping and 4 stopped; each change is stored as "vpn_state" and sent to the registered
 * callbacks with the profile name and, on a failed or forced stop, a message. While connected the
 * traffic and the quota left go to the callbacks once a second. With checkQuota set the quota is
 * counted down by the bytes passed, and the VPN stops when it is used up. The tun interface and
 * the native proxy behind it are TunDevice.
 */
public class ShadowsocksVpnService extends VpnService {
    public final String tag = "ShadowsocksVpnService";
    public final int VPN_MTU = 1500;
    public final String PRIVATE_VLAN = "26.26.26.%s";

    public volatile int state = 4;
    public volatile Profile profile = null;
    public volatile String profileName = null;
    public volatile boolean checkQuota;
    public volatile long quotaLeft;
    public long txRate;
    public long rxRate;
    public long txTotal;
    public long rxTotal;
    public TcpPingThread tcpPingThread;
    public final RemoteCallbackList<ShadowsocksServiceCallback> callbacks = new RemoteCallbackList<ShadowsocksServiceCallback>();
    public int callbacksCount;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TrafficMonitor trafficMonitor = new TrafficMonitor();
    public final ServiceBinder binder = new ServiceBinder();

    @Override
    public final void onCreate() {
        super.onCreate();
        // Paid accounts that have not expired use no quota; a login changes this through
        // setEnabled.
        this.checkQuota = ServiceGate.adsAllowed();
        // A client registering before the first start is told the stored quota
        this.quotaLeft = AppContainer.INSTANCE.application.getDataStore().getQuotaLeft();
    }

    /**
     * The system binds with the VpnService action and gets the platform's binder; every other
     * client gets the service interface.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        if (intent != null && VpnService.SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return this.binder;
    }

    @Override
    public final void onRevoke() {
        stopRunner(true, null);
    }

    @Override
    public final void onDestroy() {
        this.handler.removeCallbacks(this.trafficMonitor);
        this.callbacks.kill();
        super.onDestroy();
    }

    /**
     * Starts the service so it outlives its bindings, takes the stored quota, reports connecting
     * and connects on the application's executor. A failure stops the service with its message.
     */
    public final void startRunner(Profile profile, String name) {
        this.profile = profile;
        this.profileName = name;
        startService(new Intent(this, getClass()));
        this.quotaLeft = AppContainer.INSTANCE.application.getDataStore().getQuotaLeft();
        this.txRate = 0L;
        this.rxRate = 0L;
        this.txTotal = 0L;
        this.rxTotal = 0L;
        changeState(1, null);
        Future$.MODULE$.apply(new ConnectTask(), AppContainer.INSTANCE.application.executionContext);
    }

    /**
     * Builds the interface (the private address, Google's DNS and the routes for the stored route
     * setting: everything for "all", the public address ranges for "bypass-lan-china"), opens it
     * with the profile's proxy configuration (with the route's ACL file unless the route is "all")
     * and starts the protected ping thread. Does nothing unless still connecting: a stop may have
     * come first.
     */
    public final synchronized void connect() {
        if (this.state != 1) return;
        try {
            Builder builder = new Builder();
            builder.setSession(this.profileName).setMtu(VPN_MTU)
                    .addAddress(InetAddress.getByName(String.format(Locale.ENGLISH, PRIVATE_VLAN, "1")), 24)
                    .addDnsServer(InetAddress.getByName("8.8.8.8"));
            String route = AppContainer.INSTANCE.application.getDataStore().getRoute();
            String config = this.profile.config();
            if ("all".equals(route)) {
                builder.addRoute(InetAddress.getByName("0.0.0.0"), 0);
            } else {
                Predef$.MODULE$.refArrayOps(getResources().getStringArray(R.array.bypass_private_route)).foreach(new RouteAdder(builder));
                // the proxy bypasses what the route's ACL file, fetched to the data directory, lists
                config = new JSONObject(config).put("acl", getApplicationInfo().dataDir + "/" + route + ".acl").toString();
            }
            TunDevice.open(builder, config);
            this.tcpPingThread = new TcpPingThread(this);
            this.tcpPingThread.start();
            changeState(2, null);
            this.handler.postDelayed(this.trafficMonitor, 1000);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Stops the traffic reports and the ping thread, closes the interface and reports stopped with
     * msg (null when the stop was asked for). stopService also ends the service.
     */
    public final synchronized void stopRunner(boolean stopService, String msg) {
        this.handler.removeCallbacks(this.trafficMonitor);
        TcpPingThread thread = this.tcpPingThread;
        if (thread != null) {
            thread.running = false;
            try {
                if (thread.serverSocket != null) {
                    thread.serverSocket.close();
                }
                if (thread.clientSocket != null) {
                    thread.clientSocket.close();
                }
            } catch (Exception e) {
                Log.w(tag, "close ping socket failed: " + e);
            }
            this.tcpPingThread = null;
        }
        changeState(3, null);
        TunDevice.close();
        changeState(4, msg);
        if (stopService) {
            stopSelf();
        }
        this.profile = null;
    }

    /**
     * Takes the state at once, so the next request sees it; then, on the main thread, stores it and
     * tells every callback. A repeated state is only sent again when it carries a message. A
     * callback that fails is skipped.
     */
    public final synchronized void changeState(final int s, final String msg) {
        final boolean changed = this.state != s || msg != null;
        this.state = s;
        final class StateChange implements Runnable {
            @Override
            public void run() {
                ShadowsocksVpnService service = ShadowsocksVpnService.this;
                if (changed) {
                    AppContainer.INSTANCE.application.getDataStore().store.saveKeyInfo("vpn_state", BoxesRunTime.boxToInteger(s).toString());
                    if (service.callbacksCount > 0) {
                        int n = service.callbacks.beginBroadcast();
                        for (int i = 0; i < n; i++) {
                            try {
                                service.callbacks.getBroadcastItem(i).stateChanged(s, service.binder.getProfileName(), msg);
                            } catch (Exception ignored) {
                            }
                        }
                        service.callbacks.finishBroadcast();
                    }
                }
            }
        }
        this.handler.post(new StateChange());
    }

    /**
     * Once a second while connected: reads the device's counters, takes the rates as the bytes
     * since the last read, counts them off the quota (not below 0, and stores it) when checkQuota is
     * set, and reports txRate, rxRate, txTotal, rxTotal and the quota left. A used-up quota stops
     * the VPN.
     */
    public final class TrafficMonitor implements Runnable {
        @Override
        public void run() {
            ShadowsocksVpnService service = ShadowsocksVpnService.this;
            long tx = TunDevice.txTotal();
            long rx = TunDevice.rxTotal();
            service.txRate = tx - service.txTotal;
            service.rxRate = rx - service.rxTotal;
            service.txTotal = tx;
            service.rxTotal = rx;
            long used = service.txRate + service.rxRate;
            if (service.checkQuota && used > 0) {
                service.quotaLeft = Math.max(0L, service.quotaLeft - used);
                AppContainer.INSTANCE.application.getDataStore().setQuotaLeft(service.quotaLeft);
            }
            if (service.callbacksCount > 0) {
                int n = service.callbacks.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        service.callbacks.getBroadcastItem(i).trafficUpdated(service.txRate, service.rxRate, service.txTotal, service.rxTotal, service.quotaLeft);
                    } catch (Exception ignored) {
                    }
                }
                service.callbacks.finishBroadcast();
            }
            if (service.checkQuota && service.quotaLeft <= 0) {
                service.stopRunner(true, service.getString(R.string.quota_exceeded_title));
            } else {
                service.handler.postDelayed(this, 1000);
            }
        }
    }

    public final class ConnectTask extends AbstractFunction0<Object> implements Serializable {
        @Override
        public final Object apply() {
            ShadowsocksVpnService service = ShadowsocksVpnService.this;
            try {
                service.connect();
            } catch (Throwable e) {
                Predef$ predef = Predef$.MODULE$;
                StringContext context = new StringContext(predef.wrapRefArray(new String[]{"connect failed: ", ""}));
                Log2.error(predef, new Object[]{e}, context, Logger.instance, service.tag);
                service.stopRunner(true, new StringBuilder().append(service.getString(R.string.service_failed)).append(": ").append(e.getMessage()).toString());
            }
            return BoxedUnit.UNIT;
        }
    }

    public final class ServiceBinder extends ShadowsocksService.ShadowsocksServiceStub {
        @Override
        public final int getState() {
            return ShadowsocksVpnService.this.state;
        }

        @Override
        public final String getProfileName() {
            return ShadowsocksVpnService.this.profile == null ? null : ShadowsocksVpnService.this.profileName;
        }

        /**
         * A new callback gets the current traffic at once.
         */
        @Override
        public final void registerCallback(ShadowsocksServiceCallback cb) {
            ShadowsocksVpnService service = ShadowsocksVpnService.this;
            if (cb != null && service.callbacks.register(cb)) {
                service.callbacksCount += 1;
                cb.trafficUpdated(service.txRate, service.rxRate, service.txTotal, service.rxTotal, service.quotaLeft);
            }
        }

        @Override
        public final void unregisterCallback(ShadowsocksServiceCallback cb) {
            ShadowsocksVpnService service = ShadowsocksVpnService.this;
            if (cb != null && service.callbacks.unregister(cb)) {
                service.callbacksCount -= 1;
            }
        }

        /**
         * A negative status stops. Otherwise status is a profile id: an unknown one stops, a
         * stopped service connects it, and a service connected to another profile switches to it.
         * In the other states the call is ignored.
         */
        @Override
        public final synchronized void postStatus(int status, String msg) {
            ShadowsocksVpnService service = ShadowsocksVpnService.this;
            if (status < 0) {
                service.stopRunner(true, null);
            } else {
                Option<Profile> found = AppContainer.INSTANCE.application.getProfileManager().findProfileById(status);
                if (found instanceof Some) {
                    Profile next = (Profile) ((Some) found).x();
                    int current = service.state;
                    if (current == 4) {
                        service.startRunner(next, msg);
                    } else if (current == 2) {
                        if (next.id() != service.profile.id()) {
                            service.stopRunner(false, null);
                            service.startRunner(next, msg);
                        }
                    } else {
                        Log.w(service.tag, "Illegal state when invoking use: " + current);
                    }
                } else if (None$.MODULE$.equals(found)) {
                    service.stopRunner(true, null);
                } else {
                    throw new MatchError(found);
                }
            }
        }

        @Override
        public final void reportStatus(int status, String msg) {
            postStatus(status, msg);
        }

        /**
         * Sets the quota left, as the client stored it after adding to it.
         */
        @Override
        public final void setSpeedLimit(long limit) {
            ShadowsocksVpnService.this.quotaLeft = limit;
        }

        /**
         * Whether the quota is counted and enforced.
         */
        @Override
        public final void setEnabled(boolean enabled) {
            ShadowsocksVpnService.this.checkQuota = enabled;
        }

        /**
         * The quota left.
         */
        @Override
        public final long getTraffic() {
            return ShadowsocksVpnService.this.quotaLeft;
        }

        @Override
        public final void stop() {
            ShadowsocksVpnService.this.stopRunner(true, null);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
