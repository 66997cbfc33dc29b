/*
 * Hosts the VPN client's main screen and acts as the VpnControl that VpnServiceHelper binds,
 * attaches and detaches, storing the service binder, service object, callback stub and connecting
 * flag in fields. The VPN is bound in onStart and unbound in onStop. startVpn and stopVpn reach
 * the service only through getBackgroundServiceOption, which yields the service only while its
 * binder is alive. Service events arrive through ServiceCallbackAdapter, which hops to the main
 * thread and pushes them into the shared VpnLifecycle LiveData. onCreate checks the app's signing
 * certificate digest and either schedules a VpnStartRunnable or posts an unauthorized-package
 * error.
 */
package com.github.shadowsocks.ui;

import app.ads.AppOpenAdManager;
import app.ads.AppOpenContentCallback;
import app.ads2.AdManager;
import app.ads2.ServiceGate;
import app.billing.ServiceStates;
import app.account.UiStateHelper;
import app.billing2.LocalizedError;
import app.billing2.Logger;
import app.billing2.QuotaFormatter;
import app.core.AppContainer;
import app.lifecycle.KeyInfoObserver;
import app.billing2.Log2;
import app.service.ShadowsocksService;
import app.service.ShadowsocksServiceCallback;
import app.ui.FragmentSwitcher;
import app.ui.HomeFragment;
import app.ui.KeyboardVisibilityListener;
import app.ui.LoginFragment;
import app.ui.VpnConsentHandler;
import app.ui.VpnEventHandler;
import app.ui.VpnStartRunnable;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.ViewTreeObserver;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.BidiFormatter;
import androidx.core.text.TextDirectionHeuristicsCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.github.shadowsocks.VpnControl;
import com.github.shadowsocks.VpnServiceHelper;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.lifecycle.BillingLifecycle;
import com.github.shadowsocks.lifecycle.VpnLifecycle;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;
import com.yoyovpn.android.R;

import java.security.MessageDigest;
import java.util.Locale;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Option$;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.Tuple5;
import scala.ref.WeakReference;
import scala.runtime.AbstractFunction1$mcVI$sp;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;
import scala.runtime.RichInt$;

public class MainActivity extends AppCompatActivity implements VpnControl {

    /**
     * Runtime simple class name, used as the tag for Log.e and Log2.error in this class.
     */
    public final String logTag = getClass().getSimpleName();
    public boolean connecting;
    public VpnControl.ServiceCallback stateCallback;
    public ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub serviceCallback;
    /**
     * Set through setServiceBinder; getBackgroundServiceOption treats the service as usable only
     * when this is non-null and isBinderAlive() returns true.
     */
    public IBinder serviceBinder;
    public ShadowsocksService backgroundService;
    public FragmentContainerView fragmentContainer;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public ActivityResultLauncher<Intent> activityLauncher;
    /**
     * Created once per activity and passed to VpnServiceHelper.attach in binderDied, so service
     * callbacks keep reaching this activity after a reattach.
     */
    public final ServiceCallbackAdapter aidlCallback = new ServiceCallbackAdapter(this);
    public SharedViewModel sharedViewModel;
    /**
     * Read in onStart and set to null in onDestroy.
     */
    public AppOpenAdManager appOpenAdManager = new AppOpenAdManager(this);
    public VpnLifecycle vpnLifecycle;
    public BillingLifecycle billingLifecycle;
    /**
     * A new receiver is created on every onResume and unregistered in onPause, so it only receives
     * broadcasts while the activity is resumed.
     */
    public AuthFailedReceiver authFailedReceiver;

    @Override
    public final void onVpnStopped() {
        // postValue rather than a direct set, so this works when called off the main thread.
        vpnLifecycle.serviceStateData.postValue(ServiceStates.instance.stopped);
    }

    @Override
    public final void onVpnStarted() {
        // State is synced from the live service before "connected" is posted, so observers see
        // matching lifecycle data.
        vpnLifecycle.syncState(this.getBackgroundServiceOption());
        vpnLifecycle.serviceStateData.postValue(ServiceStates.instance.connected);
    }


    /**
     * current processing approach is to reattach the service
     */
    @Override
    public final void binderDied() {
        // Detach comes first so the old link is dropped before the same aidlCallback is attached
        // again.
        VpnServiceHelper.detach(this);
        VpnServiceHelper.attach(this, aidlCallback);
    }

    @Override
    public final void setConnecting(final boolean isConnecting) { connecting = isConnecting; }

    @Override
    public final void setStateCallback(final VpnControl.ServiceCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    @Override
    public final void unbindService() {
        VpnServiceHelper.unbind(this);
    }

    @Override
    public final ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub getServiceCallback() {
        return this.serviceCallback;
    }

    @Override
    public final void setServiceCallback(ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    @Override
    public final void bindService() {
        VpnServiceHelper.bind(this);
    }

    @Override
    public final boolean isConnecting() {
        return connecting;
    }

    @Override
    public final IBinder getServiceBinder() { return this.serviceBinder; }

    @Override
    public final void setServiceBinder(IBinder serviceBinder) { this.serviceBinder = serviceBinder; }

    @Override
    public final void setBackgroundService(ShadowsocksService backgroundService) {
        this.backgroundService = backgroundService;
    }

    @Override
    public final ShadowsocksService getBackgroundService() {
        return this.backgroundService;
    }

    @Override
    public final VpnControl.ServiceCallback getStateCallback() {
        return this.stateCallback;
    }

    /**
     * Does nothing but log an error when no live service is bound; profileName must be non-null
     * because isEmpty() is called on it.
     */
    public final void startVpn(String profileName) {
        Option<ShadowsocksService> optionService = getBackgroundServiceOption();

        if (optionService instanceof Some) {
            ShadowsocksService service = ((Some<ShadowsocksService>) optionService).x();

            // An empty name falls back to the selected profile's name. The selected profile id is
            // always taken from the component.
            if(profileName.isEmpty()) {
                Option<Profile> profile = AppContainer.INSTANCE.application.getCurrentProfile();
                if (profile instanceof Some) {
                    profileName = ((Some<Profile>) profile).x().displayName();
                }
            }

            StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[START VPN ", "]"}));
            Log2.info(Predef$.MODULE$, new Object[]{profileName}, context, Logger.instance);
            // Sends the start request as the current profile id plus a display name; stopVpn uses
            // -1 and an empty name for the stop request.
            service.postStatus(AppContainer.INSTANCE.application.getProfileId(), profileName);
        } else {
            // An Option is either Some or None, so the MatchError only fires for any other
            // subclass.
            if (!None$.MODULE$.equals(optionService)) {
                throw new MatchError(optionService);
            }
            Log.e(logTag, "load service failed: background service is null");
        }
    }

    @Override
    public final void onBackPressed() {
        // Count is read once; it decides below whether to finish or delegate, after every entry is
        // logged.
        var count = this.getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            // Iterates indices 0 to count-1 (until is exclusive) purely to log each back stack
            // entry.
            RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(0), this.getSupportFragmentManager().getBackStackEntryCount()).foreach$mVc$sp(
            new AbstractFunction1$mcVI$sp() {
                @Override
                public final void apply$mcVI$sp(int i) {
                    FragmentManager.BackStackEntry entry = MainActivity.this.getSupportFragmentManager().getBackStackEntryAt(i);
                    StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"current back stack entry: ", ""}));
                    Log2.info(Predef$.MODULE$, new Object[]{entry}, context, Logger.instance);
                }
                @Override
                public final BoxedUnit apply(Object object) {
                    this.apply$mcVI$sp(BoxesRunTime.unboxToInt(object));
                    return BoxedUnit.UNIT;
                }
                @Override
                public final void apply(int i) {
                    this.apply$mcVI$sp(i);
                }
            });
        }

        // a single back stack entry left: close the activity instead of popping it
        if (count == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede findViewById for the container below.
        setContentView(R.layout.activity_main);

        vpnLifecycle = AppContainer.INSTANCE.application.getVpnLifecycle();
        // Registering as observers lets both lifecycles receive this activity's lifecycle events.
        getLifecycle().addObserver(vpnLifecycle);

        this.billingLifecycle = AppContainer.INSTANCE.application.getBillingLifecycle();
        getLifecycle().addObserver(this.billingLifecycle);

        // Observed with this activity as owner, so delivery stops once it is destroyed.
        vpnLifecycle.liveData.observe(this, new KeyInfoObserver(new VpnEventHandler(this)));
        sharedViewModel = new ViewModelProvider(this).get(SharedViewModel.class);
        // The result launcher has to be registered before the activity reaches STARTED, so it is
        // done here in onCreate.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new VpnConsentHandler(this));

        // Stays empty on any failure, which always leads to the error branch below.
        String base64SHA1 = "";

        try {
            PackageInfo info;

            // Get the app's signature
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 signing data comes from GET_SIGNING_CERTIFICATES and signingInfo;
                // older releases use GET_SIGNATURES.
                info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            } else {
                info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            }

            Signature[] signatures;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signatures = info.signingInfo.getApkContentsSigners();
            } else {
                signatures = info.signatures;
            }

            // "SHA" gives a SHA-1 digest of 20 bytes, which Base64 encodes as 28 characters ending
            // in "=".
            MessageDigest md = MessageDigest.getInstance("SHA");
            // Only the first signer is hashed; an empty array throws and lands in the catch block.
            md.update(signatures[0].toByteArray());

            base64SHA1 = Base64.encodeToString(md.digest(), Base64.DEFAULT);
        } catch (Exception e) {
            StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"check app signature failed: ", ""}));
            Log2.error(Predef$.MODULE$, new Object[]{e}, context, Logger.instance, logTag);
            base64SHA1 = "";
        }

        // Base64.DEFAULT appends a newline, hence the trim. On a match the VpnStartRunnable is
        // posted to the main looper, so it runs after onCreate returns; otherwise an error is
        // posted for the UI.
        if ("CJ+WGjoG73nMIVjFJzB/pLuXcJI=".equals(base64SHA1.trim())) {
            (new Handler(Looper.getMainLooper())).post(new VpnStartRunnable(this));
        } else {
            UiStateHelper.postError(sharedViewModel, new LocalizedError.PackageUnauthorizedError(""));
        }

        // Null makes handleIntent use the launching intent.
        handleIntent(null);
        fragmentContainer = findViewById(R.id.container);
        // The same listener reference is removed in onDestroy, so this field must not be replaced
        // while it is registered.
        layoutListener = new KeyboardVisibilityListener(this);
        fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public final void onDestroy() {
        // Removal must happen before the container and listener fields are cleared.
        fragmentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        fragmentContainer = null;
        activityLauncher = null;
        appOpenAdManager = null;
        layoutListener = null;

        // The ad loader is app-wide and outlives this activity, so its banner and cached
        // interstitial and rewarded ads are dropped here.
        AdManager adManager = AppContainer.INSTANCE.application.adManager();
        adManager.adLoader.removeBanner();
        app.ads.AdManager controller = adManager.adLoader;
        controller.interstitialAd = null;
        controller.rewardedAd = null;

        super.onDestroy();

        // Detaching after super.onDestroy releases the service link last.
        VpnServiceHelper.detach(this);
        (new BackupManager(this)).dataChanged();
        (new Handler(Looper.getMainLooper())).removeCallbacksAndMessages(null);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed explicitly because getIntent() still returns the original one
        // here.
        handleIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(authFailedReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Refreshes the UI state from the service, which may have changed while paused.
        vpnLifecycle.syncState(getBackgroundServiceOption());
        // Any "auth_failed" broadcast received while resumed is turned into a server error for the
        // UI. From API 33 a receiver must say whether other apps may reach it; this one is for the
        // app's own broadcast only.
        authFailedReceiver = new AuthFailedReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(authFailedReceiver, new IntentFilter("auth_failed"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(authFailedReceiver, new IntentFilter("auth_failed"));
        }
    }

    @Override
    public final void onStart() {
        // Written before super.onStart; onStop writes "false", so the stored flag tracks whether
        // the activity is visible.
        sharedViewModel.app.getDataStore().store.saveKeyInfo("is_app_foreground", Boolean.TRUE.toString());

        super.onStart();
        // Bound on every start and unbound in onStop.
        VpnServiceHelper.bind(this);

        if (ServiceGate.adsAllowed()) {
            AppOpenAdManager adManager = this.appOpenAdManager;
            // The ad is shown only when none is showing and one is loaded, on the activity held by
            // the manager's reference; if that reference is cleared nothing is shown. In every
            // other case, including while an ad is showing, loadAd is called.
            if (!adManager.isShowingAd && adManager.isAdAvailable()) {
                adManager.appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(adManager));
                Option<Activity> optionActivity = adManager.activityRef.get();
                if (optionActivity instanceof Some) {
                    adManager.appOpenAd.show(((Some<Activity>) optionActivity).x());
                } else if (!None$.MODULE$.equals(optionActivity)) {
                    throw new MatchError(optionActivity);
                }
            } else {
                adManager.loadAd();
            }
        }
    }

    @Override
    public final void onStop() {
        sharedViewModel.app.getDataStore().store.saveKeyInfo("is_app_foreground", Boolean.FALSE.toString());
        super.onStop();
        VpnServiceHelper.unbind(this);
    }

    public final void stopVpn() {
        Option<ShadowsocksService> optionService = getBackgroundServiceOption();

        if (optionService instanceof Some) {
            ((Some<ShadowsocksService>) optionService).x().postStatus(-1, "");
        } else if (!None$.MODULE$.equals(optionService)) {
            throw new MatchError(optionService);
        }
    }

    /**
     * @return the background service, only when it is set and its binder is alive
     */
    public final Option<ShadowsocksService> getBackgroundServiceOption() {
            // The binder check guards against a service object left set after its process died.
            if (getBackgroundService() != null && getServiceBinder() != null && getServiceBinder().isBinderAlive()) {
                return new Some<>(getBackgroundService());
            } else {
                // None$ is cast through the raw Option type to fit the generic return type.
                return (Option<ShadowsocksService>) (Option) None$.MODULE$;
            }
    }

    public final void handleIntent(Intent intent) {
        if (intent == null) {
            intent = getIntent();
        }

        // Option.apply turns a missing "SCREEN" extra (null) into None, so intents without it are
        // ignored.
        Option<java.lang.String> optionScreenName = Option$.MODULE$.apply(intent.getStringExtra("SCREEN"));

        if (optionScreenName instanceof Some) {
            String name = ((Some<String>) optionScreenName).x();
            // Screens are matched by fragment simple class name; for example "LoginFragment"
            // switches to LoginFragment, and any unknown name does nothing.
            var simpleName = HomeFragment.class.getSimpleName();

            if (name != null && name.equals(simpleName)) {
                // runOnUiThread runs the switch immediately when already on the UI thread,
                // otherwise it posts it.
                this.runOnUiThread(new FragmentSwitcher(this, HomeFragment.class, null, false));
            } else {
                simpleName = LoginFragment.class.getSimpleName();

                if (name != null && name.equals(simpleName)) {
                    this.runOnUiThread(new FragmentSwitcher(this, LoginFragment.class, null, false));
                }
            }
        } else if (!None$.MODULE$.equals(optionScreenName)) {
            throw new MatchError(optionScreenName);
        }
    }

    /**
     * Returns an empty string when ads are not allowed; otherwise fills the quota_left resource
     * with the formatted amount using Locale.US. unicodeWrap isolates the text so it lays out
     * correctly in right-to-left locales.
     */
    public final String formatQuotaLeft(final long left) {
        String quota = "";

        if (ServiceGate.adsAllowed()) {
            String formattedLeft = QuotaFormatter.instance.format(left);
            quota = String.format(Locale.US, this.getString(R.string.quota_left), formattedLeft);
        }

        StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"quota left: ", ""}));
        Log2.info(Predef$.MODULE$, new Object[]{quota}, context, Logger.instance);
        return BidiFormatter.getInstance(Locale.getDefault()).unicodeWrap(quota, TextDirectionHeuristicsCompat.LOCALE);
    }

    /**
     * Static and holding only a weak reference, so the service's hold on this stub does not keep a
     * destroyed activity alive.
     */
    public static final class ServiceCallbackAdapter extends ShadowsocksServiceCallback.ShadowsocksServiceCallbackStub {

        final public WeakReference<Activity> activityRef;
        public ServiceCallbackAdapter(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal, long quotaLeft) {
            // Binder callbacks can arrive on a binder thread, so the update is posted to the main
            // looper before touching the activity.
            Option<Activity> activity = activityRef.get();

            if (activity instanceof Some) {
                // The cast assumes the referenced activity is a MainActivity, as it is when
                // created through aidlCallback.
                final MainActivity activity0 = (MainActivity)((Some) activity).x();

                (new Handler(Looper.getMainLooper())).post(
                    new Runnable() {
                        @Override
                        public void run() {
                            StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"quota left from aidl: ", ""}));
                            Log2.info(Predef$.MODULE$, new Object[]{BoxesRunTime.boxToLong(quotaLeft)}, context, Logger.instance);
                            // Packs the five values in argument order: tx rate, rx rate, tx total,
                            // rx total, quota left.
                            activity0.vpnLifecycle.trafficData.postValue(new Tuple5(txRate, rxRate, txTotal, rxTotal, quotaLeft));
                        }
                    });
            } else if (!None$.MODULE$.equals(activity)) {
                throw new MatchError(activity);
            }
        }

        @Override
        public final void stateChanged(int state, String details, String msg) {
            Option<Activity> optionActivity = activityRef.get();

            if (optionActivity instanceof Some) {
                final MainActivity activity = (MainActivity) ((Some<Activity>) optionActivity).x();

                if (activity != null) {
                    (new Handler(Looper.getMainLooper())).post(
                        new Runnable() {
                            @Override
                            public void run() {
                                StringContext context = new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"state from aidl: ", ", details: ", ", msg: ", ""}));
                                Log2.info(Predef$.MODULE$, new Object[]{BoxesRunTime.boxToInteger(state), details, msg}, context, Logger.instance);
                                // Hands the raw state code, details and message to the lifecycle,
                                // which turns them into UI state.
                                activity.vpnLifecycle.updateState(state, details, msg);
                            }
                        });
                }
            } else if (!None$.MODULE$.equals(optionActivity)) {
                throw new MatchError(optionActivity);
            }
        }
    }

    /**
     * Inner rather than static so onReceive can reach the activity's sharedViewModel.
     */
    public final class AuthFailedReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every broadcast becomes the same server error, code 302 with "onUserAuthFailed",
            // regardless of the intent's contents.
            UiStateHelper.postError(MainActivity.this.sharedViewModel, new LocalizedError.ServerError(302, 0, "onUserAuthFailed"));
        }
    }
}
