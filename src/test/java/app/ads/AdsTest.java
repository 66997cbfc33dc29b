/*
 * Drives the rewarded-ad and ad-free paths end to end under Robolectric, with a local
 * BackendServer answering the app's requests. Each test logs in through the account manager, opens
 * Home from the launcher intent through home(), then acts through Home's toolbar and dialogs.
 * idleUntil pumps the main looper until a condition holds, so asynchronous loads, network replies
 * and toasts can land. setUp must clear the process-wide lifecycle holders before anything reads
 * them, and tearDown resets the static no-fill switch so it cannot leak into the next test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.ShadowsocksVpnService;
import com.github.shadowsocks.ui.MainActivity;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.yoyovpn.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import app.account.ImportPresetDataAction;
import app.ads2.LoginSuccessFunction;
import app.billing.BillingLifecycleHolder;
import app.billing.VpnLifecycleHolder;
import app.core.AppContainer;
import app.dialog.BaseDialogFragment;
import app.ui.FragmentUtils;
import app.ui.HomeFragment;
import app.ui.ServerListFragment2;
import app.ui.SplashView;
import app.ui.VpnStartRunnable;
import backend.BackendServer;
import scala.concurrent.Await$;

/** Ads: the rewarded ad for extra quota, the ad-free gate, no ad to show. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Quota that one rewarded ad grants, in bytes: 500 * 1024 * 1024 = 524,288,000, that is 500
     * MiB; each test expects quota to grow by exactly this.
     */
    static final long REWARD = 500L * 1024 * 1024;
    BackendServer backend;
    ShadowsocksApplication app;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // a new process: the lifecycles a holder keeps for the process belong to this run's app
        VpnLifecycleHolder.instance.lifecycle = null;
        BillingLifecycleHolder.instance.lifecycle = null;
        backend = BackendServer.start();
        app = AppContainer.INSTANCE.application;
        // Preset data is imported before each test, so the profile store is filled as after a
        // first start.
        new ImportPresetDataAction().apply();
    }

    @After
    public void tearDown() {
        // RewardedAd's no-fill switch is static, so leaving it on would make rewarded loads fail
        // in later tests.
        RewardedAd.setTestNoFill(false);
        backend.stop();
    }

    /**
     * Runs at most 500 rounds; each moves the paused main looper's clock 20 ms ahead and runs what
     * came due, then sleeps 20 ms of wall time so background threads such as network calls can
     * progress. That gives the condition about 10 s of looper time, and the last idle drains what
     * is left before a failure reports "condition not reached".
     */
    void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /**
     * The fragment in the activity's container is the current screen; it is null before one is
     * added.
     */
    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Starts the app from its launcher and shows Home through the app's scenario switch. */
    HomeFragment home() throws Exception {
        // Starting from the package's launcher intent matches a real start; setup() takes the
        // activity through create, start and resume.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // The first screen must be the SplashView fragment, or the cast fails.
        FragmentUtils.changeScenario((SplashView) shown(), HomeFragment.class, null, true);
        idleUntil(() -> shown() instanceof HomeFragment && shown().isResumed());
        return (HomeFragment) shown();
    }

    /** Home's reward menu, then OK in the dialog it shows. */
    void watchAdForReward(HomeFragment home) throws Exception {
        // The reward item exists only once the toolbar menu is inflated, so clicking earlier would
        // hit null.
        idleUntil(() -> home.toolbar.findViewById(R.id.menu_item_reward) != null);
        home.toolbar.findViewById(R.id.menu_item_reward).performClick();
        // The dialog is added asynchronously and its okButton is set only once its view is built;
        // both must be present before the click.
        idleUntil(() -> home.getChildFragmentManager().findFragmentByTag("WATCH_AD_FOR_REWARD") != null
                && ((BaseDialogFragment) home.getChildFragmentManager().findFragmentByTag("WATCH_AD_FOR_REWARD")).okButton != null);
        ((BaseDialogFragment) home.getChildFragmentManager().findFragmentByTag("WATCH_AD_FOR_REWARD")).okButton.performClick();
    }

    String quotaText(HomeFragment home) {
        return ((TextView) home.requireView().findViewById(R.id.quota)).getText().toString();
    }

    @Test
    public void rewardedAdAddsQuota() throws Exception {
        // A free-user login comes first so Home opens with a user and a quota; the 20 s limit
        // turns a hung login into a test failure.
        Await$.MODULE$.result(app.accountManager().loginFreeUser(true), scala.concurrent.duration.Duration.apply(20, "s"));
        HomeFragment home = home();
        // behind the signature check: the VPN service bound as MainActivity would have bound it,
        // and connected with the consent given before
        ShadowVpnService.setPrepareResult(null);
        // Binding to the service's component hands back this service's binder, so the activity
        // drives the same instance the test later inspects.
        ShadowsocksVpnService service = Robolectric.setupService(ShadowsocksVpnService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, ShadowsocksVpnService.class), service.onBind(new Intent()));
        new VpnStartRunnable(activity).run();
        app.getVpnLifecycle().startVpn();
        idleUntil(() -> app.getVpnLifecycle().isConnected());
        // The baseline is read only after the connection is up, so the reward is the only change
        // expected after this point.
        long before = app.getDataStore().getQuotaLeft();

        watchAdForReward(home);
        // The toast signals that the reward was applied; asserting before it could still see the
        // old quota.
        idleUntil(() -> activity.getString(R.string.extra_quota_rewarded).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + REWARD, app.getDataStore().getQuotaLeft());
        // The running service's own quotaLeft must match too, so the reward reached the connected
        // VPN and not only the stored value.
        assertEquals(before + REWARD, service.quotaLeft);
        // The label updates asynchronously, so it is awaited; formatQuotaLeft builds the expected
        // text with the app's own formatting.
        idleUntil(() -> activity.formatQuotaLeft(before + REWARD).equals(quotaText(home)));
        // a shown ad is used up
        assertNull(app.adManager().adLoader.rewardedAd);
    }

    @Test
    public void adFreeUserGetsNoAdLoad() throws Exception {
        // The account is made paid on the server side: trial "0" and an expiry 30 days from now,
        // in the yyyy-MM-dd HH:mm:ss form.
        BackendServer.Account paid = backend.findAccount("demo@mail.example");
        paid.trial = "0";
        paid.expireIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + Duration.ofDays(30).toMillis()));
        // Logging in through the API and then applying LoginSuccessFunction on the account
        // manager's executor stores the paid user the way a login would.
        Await$.MODULE$.result(app.accountManager().getApi().login("demo@mail.example", "demo-password")
                .map(new LoginSuccessFunction(app.accountManager()), app.accountManager().executor),
                scala.concurrent.duration.Duration.apply(20, "s"));
        assertTrue(app.getUserManager().isPaidActive());

        HomeFragment home = home();
        assertFalse(home.toolbar.getMenu().findItem(R.id.menu_item_reward).isVisible());
        // the server screen opens at once, with no interstitial before it
        home.serverListIcon.performClick();
        idleUntil(() -> shown() instanceof ServerListFragment2 && shown().isResumed());
        // Every ad slot is checked: no app-open ad, the banner absent or gone, no interstitial or
        // rewarded ad held, and neither load in flight.
        app.ads.AdManager ads = app.adManager().adLoader;
        assertNull(activity.appOpenAdManager.appOpenAd);
        assertTrue(ads.bannerAd == null || ads.bannerAd.getVisibility() == View.GONE);
        assertNull(ads.interstitialAd);
        assertNull(ads.rewardedAd);
        assertFalse(ads.interstitialLoading || ads.rewardedLoading);
    }

    @Test
    public void noAdOffersExtraQuotaWhenQuotaIsSpent() throws Exception {
        Await$.MODULE$.result(app.accountManager().loginFreeUser(true), scala.concurrent.duration.Duration.apply(20, "s"));
        // Quota starts at 0, so after the fallback grant the whole quota is the grant.
        app.getDataStore().setQuotaLeft(0L);
        // With no fill the rewarded ad cannot load, so the dialog's OK leads to the fallback
        // dialog instead of an ad.
        RewardedAd.setTestNoFill(true);
        HomeFragment home = home();

        watchAdForReward(home);
        idleUntil(() -> home.getChildFragmentManager().findFragmentByTag("NO_ADS_BUT_EXTRA_QUOTA") != null);
        // 0 + REWARD = 524,288,000 bytes: the fallback grants the same amount a watched ad would.
        assertEquals(REWARD, app.getDataStore().getQuotaLeft());
        // The label is already updated when the fallback dialog is found, so it is compared
        // without waiting.
        assertEquals(activity.formatQuotaLeft(REWARD), quotaText(home));
    }
}
