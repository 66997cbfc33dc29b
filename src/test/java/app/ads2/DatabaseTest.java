/*
 * Checks the app's local database through its managers under Robolectric: the first-start preset
 * import and that it runs only once, profile selection, saving and classifying users, merging a
 * server list into stored profiles, and upgrading a version-30 file. Each test takes the
 * application from AppContainer; setUp installs a fresh WorkManager delegate because the splash
 * init enqueues workers, and tearDown removes it. Helpers turn the managers' Scala lists into Java
 * lists of hosts or names so results compare with Arrays.asList.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import app.account.SplashInitAction;
import app.billing.VpnLifecycleHolder;
import app.billing2.Timeouts;
import app.core.AppContainer;
import app.servers.JoinedData;

import com.github.shadowsocks.ShadowsocksApplication;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.ui.viewmodel.SplashViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;

import scala.collection.Iterator;
import scala.collection.JavaConverters$;
import scala.collection.immutable.List;

/** The local database: preset import, profile lists and selection, users, the merge, migrations. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Application context;
    private ShadowsocksApplication app;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The splash's init also enqueues the workers. WorkManager.initialize works once per JVM,
        // so each test sets a WorkManager of its own.
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        app = AppContainer.INSTANCE.application;
        // The VpnLifecycle is kept process-wide; this test's application makes its own.
        VpnLifecycleHolder.instance.lifecycle = null;
    }

    @After
    public void tearDown() {
        // Clearing the delegate keeps the next test from reaching this test's WorkManager and its
        // executor.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void firstStartImportsPresetServersAndSelectedProfileIsCurrent() {
        // SplashInitAction with a fresh view model runs the init a cold start runs, which imports
        // presets into empty groups.
        new SplashInitAction(new SplashViewModel()).apply();
        ProfileManager profiles = app.getProfileManager();
        // Profiles come back in store order: Japan at index 0, Singapore at 1, the United States
        // at 2, so the hosts do not come out sorted.
        assertEquals(Arrays.asList("Japan", "Singapore", "United States"), names(profiles.loadFreeProfiles()));
        assertEquals(Arrays.asList("127.0.0.2", "127.0.0.4", "127.0.0.3"), hosts(profiles.loadFreeProfiles()));
        for (Profile profile : javaList(profiles.loadFreeProfiles())) {
            // profile.details() is the failure message, so a wrong port shows the whole profile.
            assertTrue(profile.details(), Arrays.asList(8381, 8382, 8383).contains(profile.remotePort()));
        }
        // the asset's rescue server and the four built in (all named alike, so in no set order)
        java.util.List<String> rescue = hosts(profiles.getProfileStore().getProfilesByType("rescue"));
        // The sorted list is compared with an expected list already in sort order, so store order
        // does not matter.
        java.util.Collections.sort(rescue);
        assertEquals(Arrays.asList("127.0.0.5", "r1.rescue-host.example", "r2.rescue-host.example",
                "r3.rescue-host.example", "r4.rescue-host.example"), rescue);
        // the next start finds the groups filled and imports nothing again
        new SplashInitAction(new SplashViewModel()).apply();
        // After the second init there are still 3 free plus 5 rescue profiles, 8 in all, so
        // nothing was imported twice.
        assertEquals(3, profiles.loadFreeProfiles().size());
        assertEquals(8, profiles.getProfileStore().getAllProfiles().size());

        // apply(1) is Singapore by the order checked above; selecting it must update both the
        // stored profile id and the current profile.
        Profile singapore = profiles.loadFreeProfiles().apply(1);
        app.getVpnLifecycle().selectProfile(singapore.id());
        assertEquals(singapore.id(), app.getProfileId());
        assertEquals("127.0.0.4", app.getCurrentProfile().get().host());
    }

    @Test
    public void usersAreSavedEnabledAndClassified() {
        UserManager users = app.getUserManager();
        String hash = "0123456789abcdef0123456789abcdef";
        // Each row is e-mail, trial, expected user type, expected isPaidUser. Rows run in order
        // and build on each other, since saving a known e-mail updates its row. Trial "1" gives
        // the free or unpaid type and "0" the paid one, while an e-mail that is neither the free
        // user, the hash form nor an address leaves no enabled user.
        Object[][] cases = {
                {Timeouts.instance.FREE_USER_EMAIL(), "1", "FREE_USER", false},
                {hash, "1", "UNPAID_HASH_USER", false},
                // the same e-mail again: its row is updated
                {hash, "0", "PAID_HASH_USER", true},
                {"not an address", "0", "NO_ENABLED_USER", false},
                {"vip@mail.example", "1", "UNPAID_VIP_USER", false},
                {"vip@mail.example", "0", "PAID_VIP_USER", true},
        };
        for (Object[] c : cases) {
            UserInfo user = new UserInfo();
            user.email_$eq((String) c[0]);
            user.trial_$eq((String) c[1]);
            users.saveUser(user);
            users.enableUser(user);
            // The row's e-mail and trial label a failing assertion.
            assertEquals(c[0] + " " + c[1], c[2], users.getUserType());
            assertEquals(c[0] + " " + c[1], c[3], users.isPaidUser());
        }
        // Six saves over four distinct e-mails leave 4 rows, and enabling each in turn leaves only
        // 1 enabled.
        assertEquals(4, users.getDatabase().getAllUsers().size());
        assertEquals(1, users.getDatabase().getAllUsers().count(new EnabledFilter()));

        // fresh user info from the server (parsed with enabled false) keeps the user enabled
        UserInfo fetched = new UserInfo();
        fetched.email_$eq("vip@mail.example");
        fetched.trial_$eq("0");
        // Saved without enableUser, yet the type stays PAID_VIP_USER.
        users.saveUser(fetched);
        assertEquals("PAID_VIP_USER", users.getUserType());
    }

    @Test
    public void serverListMergeKeepsTheStoredServerByEquality() {
        new SplashInitAction(new SplashViewModel()).apply();
        ProfileManager profiles = app.getProfileManager();
        Profile japan = profiles.loadFreeProfiles().head();
        // Japan is selected before the merge so the test can check that the selection survives it.
        app.getVpnLifecycle().selectProfile(japan.id());

        // the server's list: Japan again (another object, no id, another port) and a new server
        List<Object> freePorts = list(8384, 8385);
        // JoinedData carries the enabled user, the server's profiles, rescue ports 8391 and 8392
        // and the free ports; storeLogin runs the merge as a login would.
        JoinedData joined = new JoinedData(app.getUserManager().findEnabledUser().get(),
                list(freeProfile("127.0.0.2", "jp", "Japan", 8385), freeProfile("127.0.0.9", "de", "Germany", 8384)),
                list(8391, 8392), freePorts);
        app.accountManager().storeLogin(joined);

        // Only the two servers in the new list remain, Germany first and then Japan; Singapore and
        // the United States are gone.
        assertEquals(Arrays.asList("127.0.0.9", "127.0.0.2"), hosts(profiles.loadFreeProfiles()));
        Profile kept = profiles.loadFreeProfiles().apply(1);
        // Japan keeps its stored id because the incoming profile counts as equal despite the new
        // port and no id; its port is then one of the new free ports, not necessarily 8385.
        assertEquals(japan.id(), kept.id());
        assertTrue(kept.details(), freePorts.contains(kept.remotePort()));
        // Because the id is kept, the selected profile is still Japan after the merge.
        assertEquals(japan.id(), app.getProfileId());
    }

    @Test
    public void version30DatabaseUpgrades() {
        // profile.db as version 30 left it: cookies in their own table, userinfo without enabled,
        // cookies and user_name, the legacy "normal" server type
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("profile.db"), null);
        db.execSQL("CREATE TABLE `profile` (id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, host VARCHAR, remotePort INTEGER, "
                + "country TEXT, countryOrder INTEGER DEFAULT 1, serverType TEXT, elapsed BIGINT, bypass SMALLINT, china_dns VARCHAR, "
                + "date VARCHAR, dns VARCHAR, individual TEXT, ipv6 SMALLINT, localPort INTEGER, method VARCHAR, obfs VARCHAR, "
                + "obfs_param VARCHAR, password VARCHAR, protocol VARCHAR, protocol_param VARCHAR, proxyApps SMALLINT, route VARCHAR, "
                + "rx BIGINT, tx BIGINT, udpdns SMALLINT, url_group VARCHAR, userOrder BIGINT, locked INTEGER DEFAULT 0, cpu INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE `userinfo` (id INTEGER PRIMARY KEY AUTOINCREMENT, msg VARCHAR, email VARCHAR, passwd VARCHAR, "
                + "expire_in VARCHAR, month_traffic VARCHAR, today_traffic VARCHAR, latest_used VARCHAR, trial VARCHAR DEFAULT '0')");
        db.execSQL("CREATE TABLE `keyinfo` (id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR, value VARCHAR)");
        db.execSQL("CREATE TABLE `cookieinfo` (id INTEGER PRIMARY KEY AUTOINCREMENT, value VARCHAR)");
        // One profile, one user with trial "0" and a future expiry, two cookie rows, and
        // profile_id 1 pointing at the inserted profile.
        db.execSQL("INSERT INTO `profile` (name, host, remotePort, country, serverType) VALUES ('Japan', '127.0.0.6', 8401, 'jp', 'normal')");
        db.execSQL("INSERT INTO `userinfo` (email, expire_in, trial) VALUES ('old@mail.example', '2030-01-01 00:00:00', '0')");
        db.execSQL("INSERT INTO `cookieinfo` (value) VALUES ('uid=1000'), ('token=abc')");
        db.execSQL("INSERT INTO `keyinfo` (key, value) VALUES ('profile_id', '1')");
        // setVersion stores 30 as the file's user version; closing releases the file before the
        // app opens it and upgrades from 30.
        db.setVersion(30);
        db.close();

        UserManager users = app.getUserManager();
        // This is the app's first access, so the upgrade has run by now, and it must have left the
        // old user enabled.
        UserInfo user = users.findEnabledUser().get();
        assertEquals("old@mail.example", user.email());
        // The cookie rows are joined in insert order with ":::" into the user's cookies column:
        // "uid=1000" + ":::" + "token=abc".
        assertEquals("uid=1000:::token=abc", user.cookies());
        assertEquals("PAID_VIP_USER", users.getUserType());
        Profile current = app.getCurrentProfile().get();
        assertEquals("127.0.0.6", current.host());
        // The legacy "normal" type has become "vip", and profile_id 1 from keyinfo still makes the
        // inserted profile current.
        assertEquals("vip", current.serverType());
    }

    /**
     * Builds a profile as the server's list would send it: no id set, server type "free".
     */
    private static Profile freeProfile(String host, String country, String name, int port) {
        Profile profile = new Profile();
        profile.host_$eq(host);
        profile.country_$eq(country);
        profile.name_$eq(name);
        profile.remotePort_$eq(port);
        profile.serverType_$eq("free");
        return profile;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(T... items) {
        // Converts the varargs into an immutable Scala List through JavaConverters, the type
        // JoinedData takes.
        return JavaConverters$.MODULE$.asScalaBufferConverter(Arrays.asList(items)).asScala().toList();
    }

    private static java.util.List<Profile> javaList(List<Profile> profiles) {
        java.util.List<Profile> result = new ArrayList<>();
        // A Scala List is not a java.lang.Iterable, so its iterator is walked by hand.
        for (Iterator<Profile> it = profiles.iterator(); it.hasNext(); ) {
            result.add(it.next());
        }
        return result;
    }

    private static java.util.List<String> hosts(List<Profile> profiles) {
        java.util.List<String> result = new ArrayList<>();
        for (Profile profile : javaList(profiles)) {
            result.add(profile.host());
        }
        return result;
    }

    private static java.util.List<String> names(List<Profile> profiles) {
        java.util.List<String> result = new ArrayList<>();
        for (Profile profile : javaList(profiles)) {
            result.add(profile.name());
        }
        return result;
    }
}
