/*
 * Robolectric tests of the Home screen and the VPN service it drives. setUp starts a local
 * backend, installs a per-test WorkManager, launches the activity, runs the splash init steps and
 * binds a Robolectric-built service instance. Each test then clicks views or calls the service
 * binder directly. Because the service connects on the application's executor and posts every
 * state change to the main looper, tests wait with idleUntil, which alternates main-looper runs
 * with sleeps. tearDown clears the process-wide holders and the WorkManager delegate so nothing
 * leaks into the next test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.github.shadowsocks.ShadowVpnBuilder;
import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.ShadowsocksVpnService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.device.TunDevice;
import com.github.shadowsocks.ui.MainActivity;
import com.github.shadowsocks.ui.viewmodel.SplashViewModel;
import com.github.shadowsocks.worker.GetAclWorker;
import com.yoyovpn.android.R;

import app.account.LocalUserCheckAction;
import app.account.SplashInitAction;
import app.billing.BillingLifecycleHolder;
import app.billing.VpnLifecycleHolder;
import app.core.AppContainer;
import app.dialog.DialogImageFragment;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Home behind the signature check: the activity from its launcher intent, the splash's init steps
 * for the database, the VPN service bound as VpnStartRunnable binds it, then Home shown through
 * FragmentSwitcher as the app switches to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class HomeTest {
    /**
     * Bytes in a mebibyte; a transfer of 100 * MIB in one second shows as "100 MB/s".
     */
    private static final long MIB = 1024 * 1024;

    /**
     * All four fields are rebuilt by setUp for every test.
     */
    private BackendServer backend;
    private MainActivity activity;
    private ShadowsocksVpnService service;
    private ShadowsocksApplication app;

    @Before
    public void setUp() throws Exception {
        // Local backend the app talks to; exceededQuotaRefusesToConnect checks that its log stays
        // empty.
        backend = BackendServer.start();
        // the VPN consent was given on the splash screen
        ShadowVpnService.setPrepareResult(null);
        Application context = RuntimeEnvironment.getApplication();
        // a WorkManager of this test's application (the splash's init enqueues the workers); one
        // made by WorkManager.initialize would outlive it and serve the next test; it runs work
        // only in the default process, which Robolectric leaves unnamed
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(context.getPackageName()).build();
        // Setting the delegate makes WorkManager.getInstance, as the routing test calls it, return
        // this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives the activity through create, start and resume, as a launch from the home
        // screen would.
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        app = AppContainer.INSTANCE.application;
        // These run the splash's steps directly, so the database and local user exist before Home
        // needs them.
        new SplashInitAction(new SplashViewModel()).apply();
        new LocalUserCheckAction().apply();
        // the host runs the service that bindService names
        service = Robolectric.buildService(ShadowsocksVpnService.class).create().get();
        // The intent has no VpnService action, so onBind returns the service's own binder rather
        // than the platform's.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, ShadowsocksVpnService.class),
                service.onBind(new Intent(context, ShadowsocksVpnService.class)));
        // Binds the service as the app does, so Home's clicks reach the instance held in the
        // service field.
        new VpnStartRunnable(activity).run();
        activity.runOnUiThread(new FragmentSwitcher(activity, HomeFragment.class, null, false));
        // Runs the posted fragment switch and any state posts, so home() finds HomeFragment in the
        // container.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // the next test is a new process: the process-wide lifecycles go with this application
        VpnLifecycleHolder.instance.lifecycle = null;
        BillingLifecycleHolder.instance.lifecycle = null;
        // Otherwise the next test's WorkManager.getInstance would get this test's instance.
        WorkManagerImpl.setDelegate(null);
        backend.stop();
    }

    @Test
    public void launcherConnectsAndDisconnectsThroughTheService() throws Exception {
        HomeFragment home = home();
        String server = app.getCurrentProfile().get().displayName();
        assertEquals(server, home.countryText.getText().toString());

        home.launcher.performClick();
        // changeState sets state 1 at once but posts the callback, so the looper must run before
        // "connecting" shows.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.connecting), home.stateText.getText().toString());
        // connect runs on the executor, so the test polls until it has set state 2.
        idleUntil(() -> service.state == 2);
        assertEquals(activity.getString(R.string.connected), home.stateText.getText().toString());
        // getProfileName returns the name only while a profile is set, that is, between
        // startRunner and stopRunner.
        assertEquals(server, service.binder.getProfileName());
        assertEquals(server, home.countryText.getText().toString());
        // route "all": the proxy has no ACL
        assertFalse(new JSONObject(TunDevice.config()).has("acl"));

        // startRunner zeroed the totals, so the first report gives rates of 100 and 300 MiB. Those
        // 400 MiB come off the quota, leaving the 100 MiB asserted below.
        TunDevice.transfer(100 * MIB, 300 * MIB);
        // Advances the clock past the 1000 ms delay, so TrafficMonitor runs once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("100 MB/s\u2191", home.txRateText.getText().toString());
        assertEquals("300 MB/s\u2193", home.rxRateText.getText().toString());
        assertEquals("Free data left: 100 MB", home.quotaText.getText().toString());
        // The monitor stores the reduced quota as well as reporting it.
        assertEquals(100 * MIB, app.getDataStore().getQuotaLeft());

        home.launcher.performClick();
        // The second click stops, and stopRunner reports state 4 with no message.
        idleUntil(() -> service.state == 4);
        assertEquals(activity.getString(R.string.disconnected), home.stateText.getText().toString());
    }

    @Test
    public void requestsRightAfterOneAnotherSeeTheStateTheFirstLeft() throws Exception {
        HomeFragment home = home();
        Profile current = app.getCurrentProfile().get();
        scala.collection.Iterator<Profile> free = app.getProfileManager().loadFreeProfiles().iterator();
        Profile other = free.next();
        // Skips the current profile so that other is a different server.
        if (other.id() == current.id()) other = free.next();
        // two connect requests before the main thread runs: one connection, one traffic report a second
        service.binder.postStatus(current.id(), current.displayName());
        service.binder.postStatus(current.id(), current.displayName());
        idleUntil(() -> service.state == 2);
        TunDevice.transfer(100 * MIB, 300 * MIB);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With two monitors posted, the second would read no new bytes and report 0 MB/s instead.
        assertEquals("100 MB/s\u2191", home.txRateText.getText().toString());
        // a stop, then at once another server
        service.binder.postStatus(-1, "");
        service.binder.postStatus(other.id(), other.displayName());
        idleUntil(() -> service.state == 2);
        assertEquals(other.displayName(), service.binder.getProfileName());
    }

    @Test
    public void stopWhileConnectingLeavesTheVpnStopped() throws Exception {
        Profile current = app.getCurrentProfile().get();
        // ConnectTask is queued on the executor. The stop that follows sets state 4, and connect
        // returns early on any state but 1, so the interface is never opened.
        service.binder.postStatus(current.id(), current.displayName());
        service.binder.postStatus(-1, "");
        // Gives the executor time to run ConnectTask before the checks.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(4, service.state);
        assertEquals(null, TunDevice.config());
        // The stop carries no message, so no error dialog is shown.
        assertEquals(null, home().getChildFragmentManager().findFragmentByTag("ERROR_MESSAGE"));
        assertEquals(activity.getString(R.string.disconnected), home().stateText.getText().toString());
    }

    @Test
    public void drawerSwitchRowsStoreATouch() throws Exception {
        HomeFragment home = home();
        // on the switch itself, then on the row's label
        home.serverListBgSwitch.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("true", app.getDataStore().store.getOrCreate("get_serverlist_bg", "").value());
        assertTrue(home.serverListBgSwitch.isChecked());
        home.serverListBgText.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("false", app.getDataStore().store.getOrCreate("get_serverlist_bg", "").value());
        assertFalse(home.serverListBgSwitch.isChecked());
    }

    @Test
    public void wechatDialogShowsOnce() throws Exception {
        HomeFragment home = home();
        home.toolbar.getMenu().performIdentifierAction(R.id.menu_item_wechat, 0);
        // Two taps come before the looper runs, yet only one dialog may be added.
        home.toolbar.getMenu().performIdentifierAction(R.id.menu_item_wechat, 0);
        ShadowLooper.idleMainLooper();
        int shown = 0;
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof DialogImageFragment) shown++;
        }
        assertEquals(1, shown);
    }

    @Test
    public void exceededQuotaRefusesToConnect() throws Exception {
        // With no quota left, the connect must be refused before the service or the backend is
        // reached.
        app.getDataStore().setQuotaLeft(0);
        home().launcher.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.quota_exceeded_title)));
        assertEquals(activity.getString(R.string.disconnected), home().stateText.getText().toString());
        Thread.sleep(300);
        // The sleep leaves time for any stray connect; the state must still be stopped.
        assertEquals(4, service.state);
        assertTrue(backend.log.isEmpty());
    }

    @Test
    public void usedUpQuotaStopsTheVpnWithItsMessage() throws Exception {
        home().launcher.performClick();
        idleUntil(() -> service.state == 2);
        assertEquals(2, service.state);
        // 600 MiB in one second is more than the quota holds. The monitor clamps the quota to 0,
        // stores it and stops with quota_exceeded_title as the message.
        TunDevice.transfer(200 * MIB, 400 * MIB);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The stop happens inside the monitor, but its callback is posted, so the test waits until
        // the error dialog appears.
        idleUntil(() -> home().getChildFragmentManager().findFragmentByTag("ERROR_MESSAGE") != null);
        assertEquals(4, service.state);
        assertEquals(0L, app.getDataStore().getQuotaLeft());
        assertEquals(activity.getString(R.string.disconnected), home().stateText.getText().toString());
        assertTrue(shows(dialog("ERROR_MESSAGE"), activity.getString(R.string.quota_exceeded_title)));
    }

    @Test
    public void routeSwitchStoresTheRouteTheVpnIsBuiltWith() throws Exception {
        // the ACL as the ACL worker fetches it
        File saved = new File(activity.getApplicationInfo().dataDir, "bypass-lan-china.acl");
        WorkManager.getInstance(activity).enqueue(OneTimeWorkRequest.from(GetAclWorker.class));
        // Polls until the worker has written the whole ACL file.
        idleUntil(() -> saved.length() == BackendServer.ACL.length());
        HomeFragment home = home();
        // Switches from "all" to "bypass-lan-china" while stopped, which is allowed.
        home.routeText.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("bypass-lan-china", app.getDataStore().getRoute());
        assertEquals(activity.getString(R.string.bypass_lan_china), home.routeText.getText().toString());
        assertEquals(activity.getString(R.string.bypass_lan_china_switched), ShadowToast.getTextOfLatestToast());

        home.launcher.performClick();
        idleUntil(() -> service.state == 2);
        assertEquals(2, service.state);
        // the proxy has the ACL file that the ACL worker wrote
        File acl = new File(new JSONObject(TunDevice.config()).getString("acl"));
        assertEquals(saved, acl);
        assertEquals(BackendServer.ACL, new String(Files.readAllBytes(acl.toPath()), StandardCharsets.UTF_8));
        // refused while connected
        home.routeLabel.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(dialog("ROUTE_SWITCH"), activity.getString(R.string.set_on_stopped)));
        assertEquals("bypass-lan-china", app.getDataStore().getRoute());
    }

    @Test
    public void termsShowTheSavedCopyWhole() throws Exception {
        // a saved copy longer than one 32 KB read, with a curly quote across the read's end
        String terms = "Terms \u2019 of use. ".repeat(2500);
        // The saved copy goes where the terms view reads it, under the name "tos" in the data
        // directory.
        Files.write(new File(activity.getApplicationInfo().dataDir, "tos").toPath(), terms.getBytes(StandardCharsets.UTF_8));
        home().termsText.performClick();
        // The dialog is added later than the click, so the test waits for it.
        idleUntil(() -> home().getChildFragmentManager().findFragmentByTag("TOS") != null);
        assertTrue(shows(dialog("TOS"), terms));
    }

    private HomeFragment home() {
        // Home is whatever fragment the activity's container holds at the time of the call.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View dialog(String tag) {
        // Expects a dialog fragment with this tag to be present and showing.
        DialogFragment dialog = (DialogFragment) home().getChildFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /**
     * Searches depth first for a TextView whose text contains text. A match only counts if the
     * view is shown; a hidden match makes that branch false, and the search goes on through its
     * siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idleUntil(BooleanSupplier done) throws Exception {
        // Gives up after 600 rounds of 25 ms, about 15 seconds, without failing; the caller's
        // assertions then report the timeout.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // One last run delivers whatever the final step posted before the caller checks.
        ShadowLooper.idleMainLooper();
    }
}
