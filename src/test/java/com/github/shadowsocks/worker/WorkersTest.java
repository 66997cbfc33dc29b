/*
 * Runs the four periodic workers through WorkManager against a local BackendServer and checks what
 * each one leaves behind: the enqueued schedule, the saved ACL file, the refreshed user and server
 * list, and the notifications. setUp installs a WorkManager delegate for this test's application;
 * tearDown clears it and stops the backend. Most tests first call init, which enqueues the workers
 * and sets up the default user. They then may log in through AccountManager, change the backend
 * account and run one worker once with run, polling with waitFor.
 */
package com.github.shadowsocks.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.ui.viewmodel.SplashViewModel;
import com.yoyovpn.android.R;

import app.account.SplashInitAction;
import app.ads2.AccountManager;
import app.ads2.LoginSuccessFunction;
import app.billing.VpnLifecycleHolder;
import app.core.AppContainer;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import scala.collection.Iterator;
import scala.concurrent.Await;
import scala.concurrent.duration.Duration$;

/** The periodic workers, as WorkManager runs them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    private BackendServer backend;
    private Application context;
    private ShadowsocksApplication app;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        context = RuntimeEnvironment.getApplication();
        // WorkManager.initialize works once per JVM, so each test sets a WorkManager of its own.
        // Robolectric leaves the ApplicationInfo's process name out (Android sets the package
        // name), and without a default process WorkManager runs nothing.
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor())
                .setDefaultProcessName(context.getPackageName()).build();
        // The delegate is what WorkManager.getInstance returns for the rest of this test.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        app = AppContainer.INSTANCE.application;
        // The VpnLifecycle is kept process-wide; this test's application makes its own.
        VpnLifecycleHolder.instance.lifecycle = null;
    }

    @After
    public void tearDown() {
        // Without this, the next test's getInstance would return this test's WorkManager, bound to
        // an application that no longer exists.
        WorkManagerImpl.setDelegate(null);
        backend.stop();
    }

    @Test
    public void initEnqueuesTheFourWorkers() throws Exception {
        init();
        // 24 × 60 = 1440 minutes, once a day. The server list accepts anything from 90 to 120
        // minutes.
        assertEnqueued("com.yoyovpn.android-worker.expiration", ExpirationWorker.class, 24 * 60, 24 * 60);
        assertEnqueued("com.yoyovpn.android-worker.acl", GetAclWorker.class, 24 * 60, 24 * 60);
        assertEnqueued("com.yoyovpn.android-worker.userinfo", GetUserInfoWorker.class, 60, 60);
        assertEnqueued("com.yoyovpn.android-worker.server-list", GetServerListWorker.class, 90, 120);
    }

    @Test
    public void expirationWorkerNotifiesPaidUserNearExpiry() throws Exception {
        init();
        // 24 hours left counts as near expiry; the worker posts notification id 3.
        logIn(paidAccount("paid@mail.example", 24), "paid-password");
        run(ExpirationWorker.class);
        waitFor(() -> notification(3) != null);
        assertEquals(context.getString(R.string.expire_soon), notification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aclWorkerSavesTheAclFile() throws Exception {
        init();
        File acl = new File(context.getApplicationInfo().dataDir, "bypass-lan-china.acl");
        run(GetAclWorker.class);
        waitFor(() -> acl.exists() && acl.length() > 0);
        assertTrue(backend.log.contains("GET /g -> 200"));
        assertTrue(new String(Files.readAllBytes(acl.toPath()), StandardCharsets.UTF_8).startsWith("[proxy_all]"));
    }

    @Test
    public void userInfoWorkerRefreshesThePaidUser() throws Exception {
        init();
        BackendServer.Account account = paidAccount("paid@mail.example", 24);
        logIn(account, "paid-password");
        // renewed elsewhere (the web shop): the server's expiry moves on
        account.expireIn = format(30 * 24);
        run(GetUserInfoWorker.class);
        // Done once the stored user's expire_in matches the server's new string exactly.
        waitFor(() -> account.expireIn.equals(app.getUserManager().findUserByEmail("paid@mail.example").get().expire_in()));
        assertTrue(backend.log.contains("GET /user/user_info_v2 -> 200"));
        assertEquals("paid@mail.example", app.getUserManager().findEnabledUser().get().email());
    }

    @Test
    public void serverListWorkerRefreshesTheServers() throws Exception {
        init();
        BackendServer.Account account = backend.findAccount("demo@mail.example");
        logIn(account, "demo-password");
        // Before the change, the demo account has no VIP servers.
        assertTrue(app.getProfileManager().loadVipProfiles().isEmpty());
        // the drawer's "server list in background" switch
        app.getDataStore().store.saveKeyInfo("get_serverlist_bg", "true");
        // paid elsewhere: the server now lists VIP servers for this account
        account.trial = "0";
        account.expireIn = format(30 * 24);
        run(GetServerListWorker.class);
        waitFor(() -> app.getProfileManager().loadVipProfiles().size() == 3);
        assertTrue(backend.log.contains("GET /user/joined_download_new_cookie_v2 -> 200"));
        // The hosts must come back in this order.
        assertEquals(Arrays.asList("127.0.0.6", "127.0.0.8", "127.0.0.7"), hosts(app.getProfileManager().loadVipProfiles()));
        assertEquals("PAID_VIP_USER", app.getUserManager().getUserType());
    }

    @Test
    public void loggedOutWorkerRequestsNothing() throws Exception {
        // no init: no user is enabled
        run(GetAclWorker.class);
        // a fetch the worker had started would be answered by now
        Thread.sleep(1500);
        assertFalse(backend.log.contains("GET /g -> 200"));
        assertFalse(new File(context.getApplicationInfo().dataDir, "bypass-lan-china.acl").exists());
    }

    @Test
    public void sessionRefusedWith302ShowsSessionExpired() throws Exception {
        // the enabled free user has no session on the server
        init();
        // The free user from init has no server session, so the backend answers 302 and the worker
        // posts notification id 4.
        run(GetServerListWorker.class);
        waitFor(() -> notification(4) != null);
        assertTrue(backend.log.contains("GET /user/joined_download_new_cookie_v2 -> 302"));
        assertEquals(context.getString(R.string.force_signout), notification(4).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The splash's init step: preset servers, the default user, the workers and the quota alarm. */
    private void init() {
        new SplashInitAction(new SplashViewModel()).apply();
    }

    private void assertEnqueued(String name, Class<?> worker, long minMinutes, long maxMinutes) throws Exception {
        // A unique work name must hold exactly one entry.
        List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get();
        assertEquals(name, 1, infos.size());
        assertEquals(name, WorkInfo.State.ENQUEUED, infos.get(0).getState());
        // The WorkSpec holds the worker class, the interval and the constraints, which WorkInfo
        // does not expose.
        WorkSpec spec = WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao().getWorkSpec(infos.get(0).getId().toString());
        assertEquals(name, worker.getName(), spec.workerClassName);
        // Converting to minutes truncates: 5,400,000 ms gives 90 min.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(spec.intervalDuration);
        assertTrue(name + " every " + minutes + " min", minutes >= minMinutes && minutes <= maxMinutes);
        // Each periodic worker must require a connected network.
        assertEquals(name, NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());
    }

    /** Runs the worker as WorkManager does and waits until it has returned. */
    private void run(Class<? extends ListenableWorker> worker) throws Exception {
        // from() builds a request with no constraints, so it runs as soon as it is enqueued.
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        // get() blocks until the enqueue is stored. Only then does polling its state make sense.
        WorkManager.getInstance(context).enqueue(request).getResult().get();
        // A worker that ends in FAILED never reaches SUCCEEDED, so waitFor fails on a timeout.
        waitFor(() -> WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getState() == WorkInfo.State.SUCCEEDED);
    }

    private BackendServer.Account paidAccount(String email, int hoursLeft) {
        // trial "0" marks the account as paid; the expiry is hoursLeft from now.
        BackendServer.Account account = backend.addAccount(email, "paid-password");
        account.trial = "0";
        account.expireIn = format(hoursLeft);
        return account;
    }

    /** Logs in as the login screen does. */
    private void logIn(BackendServer.Account account, String password) throws Exception {
        AccountManager manager = app.accountManager();
        // The login future is mapped with LoginSuccessFunction on the manager's executor, which
        // stores the user as the login screen does. Await throws a TimeoutException after 20 s.
        Await.result(manager.getApi().login(account.email, password).map(new LoginSuccessFunction(manager), manager.executor),
                Duration$.MODULE$.apply(20, "s"));
    }

    private Notification notification(int id) {
        // Null when no notification has been posted with that id.
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private static String format(int hoursFromNow) {
        // The L suffix keeps the product a long: 720 × 3,600,000 = 2,592,000,000 would overflow an
        // int. The time is formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hoursFromNow * 3600_000L));
    }

    private static List<String> hosts(scala.collection.immutable.List<Profile> profiles) {
        List<String> result = new ArrayList<>();
        // Copies the Scala list into a Java list in the same order, so it can be compared with
        // Arrays.asList.
        for (Iterator<Profile> it = profiles.iterator(); it.hasNext(); ) {
            result.add(it.next().host());
        }
        return result;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of idling the main looper and sleeping 50 ms, about 10 s. The condition
        // is checked after each idle and returns as soon as it holds.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
