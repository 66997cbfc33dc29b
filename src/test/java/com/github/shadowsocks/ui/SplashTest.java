/*
 * Drives the splash screen the way a user would, starting from the launcher intent. The tests tap
 * next through the VPN consent, data policy and notifications pages, then wait for the init to
 * finish and the next screen to appear. Before each test, setUp clears the process-wide objects
 * that still hold an earlier test's application and starts a fresh local BackendServer; tearDown
 * stops it again. The helpers launch, page, dialog and answerVpnConsent read the splash's fields
 * directly. Every tap is followed by idling the main looper so that its effects are visible before
 * the next assertion.
 */
package com.github.shadowsocks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.database.Profile;
import com.yoyovpn.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.billing.BillingLifecycleHolder;
import app.billing.VpnLifecycleHolder;
import app.core.AppContainer;
import app.dialog.BaseDialogFragment;
import app.ui.HomeFragment;
import app.ui.SplashPagerAdapter;
import backend.BackendServer;

/**
 * The splash job from the launcher intent: the guide pages (VPN consent, data policy,
 * notifications), the init against the backend stand-in, and the switch to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // every device has an ANDROID_ID (the SSAID login hashes it); Robolectric leaves it unset
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a7c3b2d4e6f");
        // a WorkManager of this test's application (the one of an earlier test outlives it)
        WorkManagerImpl.setDelegate(null);
        // The single-thread executor runs the enqueued work off the test thread, in the order it
        // was queued.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        // process-wide objects that hold an earlier test's application: the billing and VPN
        // lifecycles (Scala objects) and androidx's AndroidViewModelFactory, which builds
        // SharedViewModel
        BillingLifecycleHolder.instance.lifecycle = null;
        VpnLifecycleHolder.instance.lifecycle = null;
        // sInstance is a private static field of the factory. Setting it to null through
        // reflection makes the next ViewModel lookup build a new factory with this application. If
        // androidx renamed the field, this line would throw NoSuchFieldException.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        backend = BackendServer.start();
    }

    @After
    public void tearDown() {
        // Removes the purchase that failedLoginIsShownAsItsMessage sets, so later tests see no
        // purchase.
        BillingClient.setTestPurchase(null);
        // Null when BackendServer.start threw in setUp.
        if (backend != null) backend.stop();
    }

    /**
     * Polls for up to 400 rounds, each one idling the main looper and then sleeping 50 ms, so
     * roughly 20 s in all. The final assertTrue is what fails the test when the condition never
     * holds.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume with the launcher intent
        // attached.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The title of the guide page the splash shows. */
    private static String page(SplashScreen splash) {
        // pages is indexed by the pager's current item, so this returns the title of the page
        // actually on screen.
        return ((SplashPagerAdapter) splash.pagerAdapter).pages.apply(splash.pager.getCurrentItem())
                .titleView.getText().toString();
    }

    /** The splash's dialog with this tag, or null. */
    private static BaseDialogFragment dialog(SplashScreen splash, String tag) {
        // Only the splash's child fragments are searched, since that is where its dialogs are
        // found. The first dialog whose tag matches is returned.
        for (Fragment fragment : splash.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseDialogFragment && tag.equals(((BaseDialogFragment) fragment).tag)) {
                return (BaseDialogFragment) fragment;
            }
        }
        return null;
    }

    /** Taps next on the VPN page and answers the system's consent screen with resultCode. */
    private static void answerVpnConsent(MainActivity activity, SplashScreen splash, int resultCode) {
        splash.nextButton.performClick();
        ShadowLooper.idleMainLooper();
        // The click asks for the system's VPN consent. The shadow records that request instead of
        // showing it.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        // A null prepare result makes VpnService.prepare report that consent is already held, so
        // the app sees the VPN as allowed after an OK. A refusal leaves the result as it was.
        if (resultCode == Activity.RESULT_OK) ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(consent.intent, resultCode, null);
        ShadowLooper.idleMainLooper();
    }

    /** Accepts the data policy, then allows notifications, which starts the init. */
    private static void acceptPolicyAndNotifications(SplashScreen splash) {
        // The first tap accepts the data policy. Notification permission is then granted before
        // the second tap, so the notifications page moves on and does not ask again.
        splash.nextButton.performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        splash.nextButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstStartWalksGuideRunsInitAndShowsHome() throws Exception {
        MainActivity activity = launch();
        SplashScreen splash = (SplashScreen) shown(activity);
        // The VPN consent page comes first.
        assertEquals(activity.getString(R.string.vpn_permission_title), page(splash));
        answerVpnConsent(activity, splash, Activity.RESULT_OK);
        assertEquals(activity.getString(R.string.data_collect_permission_title), page(splash));
        // Accepts the data policy.
        splash.nextButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.get_notified_title), page(splash));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        splash.nextButton.performClick();
        ShadowLooper.idleMainLooper();
        // the init's progress replaces the guide
        assertEquals(View.VISIBLE, splash.initHintView.getVisibility());
        assertEquals(View.INVISIBLE, splash.pager.getVisibility());

        // a free first start: the free user's login, so Home
        waitFor(() -> shown(activity) instanceof HomeFragment);
        // The backend log keeps entries in the form "METHOD path -> status".
        assertTrue(backend.log.contains("POST /auth/login_get_joined_download_v3 -> 200"));
        ShadowsocksApplication app = AppContainer.INSTANCE.application;
        assertEquals("free@service.example", app.getUserManager().findEnabledUser().get().email());
        assertEquals("FREE_USER", app.getUserManager().getUserType());
        // The free user's ports, compared as Scala List strings.
        assertEquals("List(8381, 8382, 8383)", app.getProfileManager().getPortStore().getAllPorts().toString());
        assertEquals("List(8391, 8392)", app.getProfileManager().getRescueStore().getAllPorts().toString());
        // exists takes a Scala Function1, whose apply returns Object. The Boolean from equals is
        // autoboxed.
        assertTrue(app.getProfileManager().loadFreeProfiles().exists(new scala.runtime.AbstractFunction1<Profile, Object>() {
            @Override
            public Object apply(Profile profile) {
                return "127.0.0.2".equals(profile.host());
            }
        }));
        // The ACL file written by the init into the app's data directory.
        String acl = new String(Files.readAllBytes(new File(app.getApplicationInfo().dataDir, "bypass-lan-china.acl").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(acl.startsWith("[proxy_all]"));
        assertTrue(app.getCurrentProfile().nonEmpty());
        // Each worker has its own unique work name, formed from the common prefix plus the
        // worker's suffix.
        for (String worker : new String[]{"expiration", "acl", "userinfo", "server-list"}) {
            List<WorkInfo> work = WorkManager.getInstance(app)
                    .getWorkInfosForUniqueWork("com.yoyovpn.android-worker." + worker).get();
            // The worker's name is the assertion message, so a failure says which of the four is
            // not enqueued.
            assertEquals(worker, WorkInfo.State.ENQUEUED, work.get(0).getState());
        }
        // the system runs them as jobs of a service that the app declares
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        // Exactly four jobs, one for each worker enqueued above.
        assertEquals(4, jobs.size());
        for (JobInfo job : jobs) {
            // getServiceInfo throws NameNotFoundException when the job's service is not declared,
            // which fails the test.
            ServiceInfo service = app.getPackageManager().getServiceInfo(job.getService(), 0);
            assertEquals(app.getPackageName(), service.packageName);
            assertEquals(Manifest.permission.BIND_JOB_SERVICE, service.permission);
        }
        // the billing stand-in answered: no purchases
        assertTrue(app.getBillingLifecycle().billingManager.purchases.isEmpty());
    }

    @Test
    public void refusedVpnConsentAsksAgainOnTheSamePage() throws Exception {
        MainActivity activity = launch();
        SplashScreen splash = (SplashScreen) shown(activity);
        // RESULT_CANCELED leaves the prepare result unset, so the app still lacks consent.
        answerVpnConsent(activity, splash, Activity.RESULT_CANCELED);
        // If the warning dialog is missing, warning is null and the next line fails with a
        // NullPointerException.
        BaseDialogFragment warning = dialog(splash, "PERMISSION_NECESSARY");
        assertEquals(activity.getString(R.string.must_have_permission), warning.message);
        // A refusal keeps the user on the VPN page.
        assertEquals(activity.getString(R.string.vpn_permission_title), page(splash));
    }

    @Test
    public void failedLoginIsShownAsItsMessage() throws Exception {
        // the Play account holds a subscription, so the init binds it to this device's (SSAID)
        // account; the backend knows that account under another password
        BillingClient.setTestPurchase(new Purchase(
                "{\"purchaseToken\":\"token-1\",\"productIds\":[\"yoyovpn_premium_sub\"],\"acknowledged\":true}", ""));
        // Registers the account under the name this device's account hash gives, with a password
        // that the app does not send.
        backend.addAccount(AppContainer.INSTANCE.application.accountCrypto().hashAccount(), "another-password");
        MainActivity activity = launch();
        SplashScreen splash = (SplashScreen) shown(activity);
        answerVpnConsent(activity, splash, Activity.RESULT_OK);
        acceptPolicyAndNotifications(splash);
        // The init runs on other threads, so the test polls until the error dialog appears.
        waitFor(() -> dialog(splash, "ERROR_MESSAGE") != null);
        assertTrue(backend.log.contains("POST /auth/aid_bind_purchase_token_get_joined_download_v2 -> 401"));
        assertEquals("wrong password (#E0044012)", dialog(splash, "ERROR_MESSAGE").message);
        // After the failed login the splash stays in place.
        assertTrue(shown(activity) instanceof SplashScreen);
    }

    @Test
    public void backKeyAsksToQuit() throws Exception {
        MainActivity activity = launch();
        SplashScreen splash = (SplashScreen) shown(activity);
        // The back key is sent through the dispatcher, the same path the system back key takes.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        BaseDialogFragment quit = dialog(splash, "QUIT");
        assertEquals(activity.getString(R.string.quit_message_body), quit.message);
        // The quit dialog is only shown; the activity is not finishing yet.
        assertFalse(activity.isFinishing());
        // In this dialog the cancel button is the one that finishes the activity.
        quit.cancelButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
