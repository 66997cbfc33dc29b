/*
 * Tests the server screen under Robolectric by launching MainActivity directly with a new backend
 * server for each test. signIn loads the preset servers and logs in the free user, then
 * openServerScreen moves to Home and on to ServerListFragment2 through
 * FragmentUtils.changeScenario, as Home does. The backend's serverDelay, serverCpu and freeServers
 * collections decide what each host reports. Helpers read the laid-out rows, the adapter's
 * profiles and the profiles stored in the database, so tests can compare the screen with the
 * stored result of a selection, ping or download.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.ShadowsocksVpnService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.ui.MainActivity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.ImportPresetDataAction;
import app.billing.BillingLifecycleHolder;
import app.billing.VpnLifecycleHolder;
import app.core.AppContainer;
import app.dialog.BaseDialogFragment;
import backend.BackendServer;
import scala.collection.JavaConverters;
import scala.concurrent.Await$;
import scala.concurrent.duration.Duration;

/** The server screen: choose a server, ping all, download the list, a server that doesn't answer. */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    BackendServer backend;
    MainActivity activity;
    /**
     * Taken from AppContainer after the activity is set up, so it is the application of this run.
     */
    ShadowsocksApplication app;

    @Before
    public void setUp() throws Exception {
        // a new process: the lifecycles a holder keeps for the process belong to this run's app
        VpnLifecycleHolder.instance.lifecycle = null;
        BillingLifecycleHolder.instance.lifecycle = null;
        backend = BackendServer.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume before the tests touch any
        // fragment.
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        app = AppContainer.INSTANCE.application;
    }

    @After
    public void tearDown() {
        // The activity is left as is; the next setUp clears both lifecycle holders before
        // launching a new one.
        backend.stop();
    }

    /** The database as the app leaves it after a sign-out: the preset servers, then the free user logged in. */
    void signIn() throws Exception {
        new ImportPresetDataAction().apply();
        // loginFreeUser returns a Scala Future, which Java reaches through Await$.MODULE$; the
        // call throws if the login takes longer than 20 s.
        Await$.MODULE$.result(app.accountManager().loginFreeUser(true), Duration.apply(20, "s"));
    }

    /** Home, then the server screen, each through the app's scenario switch as Home does it. */
    ServerListFragment2 openServerScreen() throws Exception {
        // changeScenario needs the shown fragment to be a SplashView, so the cast fails if another
        // kind of screen is up.
        FragmentUtils.changeScenario((SplashView) shown(), HomeFragment.class, null, true);
        idleUntil(() -> shown() instanceof HomeFragment && shown().isResumed());
        FragmentUtils.changeScenario((SplashView) shown(), ServerListFragment2.class, null, true);
        // A visible rootLayout is the sign that the screen has finished showing; being resumed
        // alone is not enough here.
        idleUntil(() -> shown() instanceof ServerListFragment2 && shown().isResumed()
                && ((ServerListFragment2) shown()).rootLayout.getVisibility() == View.VISIBLE);
        return (ServerListFragment2) shown();
    }

    void idleUntil(BooleanSupplier done) throws Exception {
        // At most 500 rounds of idling and 20 ms sleeps, about 10 s, then one last idle and a
        // check that fails with "condition not reached".
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not reached", done.getAsBoolean());
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The tab's page, once its rows are on screen. */
    ServerListFragment page(ServerListFragment2 screen, int tab) throws Exception {
        screen.tabLayout.getTabAt(tab).select();
        ServerListFragment page = screen.pagerAdapter.pages.apply(tab);
        // rowText reads only laid-out children, so waiting until their count equals the adapter's
        // item count lines the rows up with the adapter.
        idleUntil(() -> page.recyclerView != null && page.recyclerView.getChildCount() == page.adapter.getItemCount());
        return page;
    }

    static List<Profile> list(scala.collection.immutable.List<Profile> profiles) {
        // Copied into an ArrayList so that callers can sort it.
        return new ArrayList<>(JavaConverters.seqAsJavaListConverter(profiles).asJava());
    }

    static List<String> rowText(ServerListFragment page, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            texts.add(((TextView) page.recyclerView.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static List<String> names(List<Profile> profiles) {
        List<String> names = new ArrayList<>();
        for (Profile profile : profiles) names.add(profile.displayName());
        return names;
    }

    void clickMenu(ServerListFragment2 screen, int id) throws Exception {
        // Menu item views exist only after the toolbar has inflated its menu, so the click waits
        // for the view first.
        idleUntil(() -> screen.toolbar.findViewById(id) != null);
        screen.toolbar.findViewById(id).performClick();
    }

    /**
     * Reads the database copy rather than the adapter's, so it shows what a ping or a selection
     * stored.
     */
    Profile stored(int id) {
        return app.getProfileManager().findProfileById(id).get();
    }

    @Test
    public void chooseFreeServer() throws Exception {
        // behind the signature check: the VPN service bound as MainActivity would have bound it,
        // with the VPN consent given before
        ShadowVpnService.setPrepareResult(null);
        ShadowsocksVpnService service = Robolectric.setupService(ShadowsocksVpnService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, ShadowsocksVpnService.class), service.onBind(new Intent()));
        // The VPN is started before any selection, so choosing a server later reaches
        // service.profile.
        new VpnStartRunnable(activity).run();
        signIn();
        ServerListFragment2 screen = openServerScreen();
        ServerListFragment vipPage = page(screen, 1);
        assertEquals(names(list(app.getProfileManager().loadVipProfiles())), rowText(vipPage, R.id.country));
        ServerListFragment freePage = page(screen, 0);
        List<String> free = names(list(app.getProfileManager().loadFreeProfiles()));
        // The free page lists servers by name, so the expected names are sorted; the VIP page is
        // compared in load order.
        free.sort(null);
        assertEquals(free, rowText(freePage, R.id.country));

        // Avoids clicking the current server: if row 0 is the current profile, row 1 is picked
        // instead, so the selection really changes.
        int row = app.getProfileId() == freePage.adapter.profiles.apply(0).id() ? 1 : 0;
        Profile picked = freePage.adapter.profiles.apply(row);
        freePage.recyclerView.getChildAt(row).performClick();
        idleUntil(() -> shown() instanceof HomeFragment && shown().isResumed());
        assertEquals(picked.id(), app.getProfileId());
        // The service receives the new profile asynchronously, after Home is back.
        idleUntil(() -> service.profile != null);
        assertEquals(picked.id(), service.profile.id());
    }

    @Test
    public void vipServerOpensUpgradeForFreeUser() throws Exception {
        signIn();
        int selected = app.getProfileId();
        ServerListFragment2 screen = openServerScreen();
        // Clicking a VIP row as the free user opens the upgrade screen and leaves the selected
        // profile unchanged.
        page(screen, 1).recyclerView.getChildAt(0).performClick();
        idleUntil(() -> shown() instanceof PlanSelectFragment);
        assertEquals(selected, app.getProfileId());
    }

    @Test
    public void pingAll() throws Exception {
        signIn();
        // the VIP servers: Hong Kong (127.0.0.1, by name), Japan, United States, Taiwan
        String[] vipServers = {"127.0.0.1", "127.0.0.6", "127.0.0.7", "127.0.0.8"};
        for (int i = 0; i < vipServers.length; i++) {
            // i = 0..3 gives delays 65, 45, 25 and 5 ms, so after the ping the VIP page orders by
            // latency: Taiwan (5), United States (25), Japan (45), Hong Kong (65).
            backend.serverDelay.put(vipServers[i], 65 - 20 * i);
            backend.serverCpu.put(vipServers[i], 10);
        }
        // High CPU on this free host, the one listed as United States 1, makes its row show the
        // busy text instead of a latency.
        backend.serverCpu.put("127.0.0.3", 85);
        ServerListFragment2 screen = openServerScreen();
        assertEquals(List.of("Hong Kong SAR China 1", "Japan 1", "Taiwan 1", "United States 1"),
                rowText(page(screen, 1), R.id.country));
        ServerListFragment freePage = page(screen, 0);
        // The index is taken before the ping and reused below, so the free page's order must stay
        // the same across the reload.
        int busy = names(list(freePage.adapter.profiles)).indexOf("United States 1");
        clickMenu(screen, R.id.menu_item_speed);
        // the lists are reloaded once every result is stored
        idleUntil(() -> activity.getString(R.string.busy).equals(rowText(freePage, R.id.latency).get(busy)));
        assertEquals(85, stored(freePage.adapter.profiles.apply(busy).id()).cpu());

        ServerListFragment vipPage = page(screen, 1);
        assertEquals(List.of("Taiwan 1", "United States 1", "Japan 1", "Hong Kong SAR China 1"),
                rowText(vipPage, R.id.country));
        List<Profile> vip = list(vipPage.adapter.profiles);
        for (int i = 0; i < vip.size(); i++) {
            Profile profile = stored(vip.get(i).id());
            assertTrue(profile.elapsed() > 0);
            assertEquals(10, profile.cpu());
            // Each latency row reads the stored elapsed time followed by " ms".
            assertEquals(profile.elapsed() + " ms", rowText(vipPage, R.id.latency).get(i));
        }
    }

    @Test
    public void downloadServerList() throws Exception {
        signIn();
        backend.freeServers.clear();
        backend.freeServers.addAll(List.of("127.0.0.3", "us", "127.0.0.10", "fr"));
        // each opening fetches the list again; the session stays valid through them all
        openServerScreen();
        openServerScreen();
        ServerListFragment2 screen = openServerScreen();
        // The page still shows four free servers here; only the sync below replaces them with the
        // backend's two.
        assertEquals(4, page(screen, 0).adapter.getItemCount());
        clickMenu(screen, R.id.menu_item_sync);
        // The dialog's ok button is set only once the dialog is shown, so the test waits for both
        // before clicking.
        idleUntil(() -> screen.getChildFragmentManager().findFragmentByTag("DOWNLOAD_SERVER_LIST") != null
                && ((BaseDialogFragment) screen.getChildFragmentManager().findFragmentByTag("DOWNLOAD_SERVER_LIST")).okButton != null);
        ((BaseDialogFragment) screen.getChildFragmentManager().findFragmentByTag("DOWNLOAD_SERVER_LIST")).okButton.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.download_finished), ShadowToast.getTextOfLatestToast());
        List<String> hosts = new ArrayList<>();
        for (Profile profile : list(app.getProfileManager().loadFreeProfiles())) hosts.add(profile.host());
        hosts.sort(null);
        // Only the downloaded hosts remain, so the sync replaced the free list rather than adding
        // to it.
        assertEquals(List.of("127.0.0.10", "127.0.0.3"), hosts);
        assertEquals(List.of("France 1", "United States 1"), rowText(page(screen, 0), R.id.country));
    }

    @Test
    public void serverThatDoesNotAnswerIsMarkedFailed() throws Exception {
        // Added before signIn so that France 1 is in the list; the test expects this host not to
        // answer the ping.
        backend.freeServers.addAll(List.of("127.0.0.10", "fr"));
        signIn();
        ServerListFragment2 screen = openServerScreen();
        ServerListFragment freePage = page(screen, 0);
        int row = names(list(freePage.adapter.profiles)).indexOf("France 1");
        Profile dead = freePage.adapter.profiles.apply(row);
        clickMenu(screen, R.id.menu_item_speed);
        idleUntil(() -> activity.getString(R.string.time_out).equals(rowText(freePage, R.id.latency).get(row)));
        // An elapsed time of -1 is stored for a server that timed out, which the row shows as the
        // time-out text.
        assertEquals(-1, stored(dead.id()).elapsed());

        int selected = app.getProfileId();
        // Clicking a failed server shows a snackbar and keeps both the screen and the current
        // selection.
        freePage.recyclerView.getChildAt(row).performClick();
        idleUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.current_not_working),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertTrue(shown() == screen);
        assertEquals(selected, app.getProfileId());
        // Material's snackbar queue outlives the test: a snackbar left up here would queue the next
        // test's first one behind it, held only weakly, and a GC could drop it. Let it time out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        idleUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) == null);
    }
}
