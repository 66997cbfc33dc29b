/*
 * Exercises the API client against a local BackendServer that is started before and stopped after
 * each test: a free-user login and what it stores, a rejected password, and the client's host
 * resolution. Assertions read the server's request log and the local stores reached through
 * AppContainer's application.
 */
package app.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.database.UserInfo;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scala.collection.JavaConverters$;
import scala.concurrent.Await;
import scala.concurrent.duration.Duration;

import app.ads2.ProfileManager;
import app.ads2.UserManager;
import app.billing2.LocalizedError;
import app.core.AppContainer;
import backend.BackendServer;

/** The API client and its host resolution, run against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void freeLoginStoresUserPortsAndProfiles() throws Exception {
        Await.result(AppContainer.INSTANCE.application.accountManager().loginFreeUser(true), Duration.apply(20, "s"));
        // The log records each request as method, path and status, so this shows the login hit the
        // joined download endpoint and got 200.
        assertTrue(backend.log.contains("POST /auth/login_get_joined_download_v3 -> 200"));
        UserManager users = AppContainer.INSTANCE.application.getUserManager();
        UserInfo user = users.findUserByEmail(BackendServer.FREE_EMAIL).get();
        assertEquals("1", user.trial());
        // the uid cookie the stand-in issued is kept with the user
        assertEquals(backend.findAccount(BackendServer.FREE_EMAIL).uid, users.getUidByEmail(BackendServer.FREE_EMAIL).get());
        ProfileManager profiles = AppContainer.INSTANCE.application.getProfileManager();
        // The ports are Scala Lists, so their toString form "List(...)" is compared.
        assertEquals("List(8381, 8382, 8383)", profiles.getFreePorts().toString());
        assertEquals("List(8391, 8392)", profiles.getRescuePorts().toString());
        List<Profile> stored = JavaConverters$.MODULE$.seqAsJavaListConverter(
                profiles.getProfileStore().getAllProfiles()).asJava();
        // All 6 profiles are stored; only the free ones are checked, each against the free hosts
        // the server may send and the free ports.
        assertEquals(6, stored.size());
        for (Profile profile : stored) {
            if (profile.serverType().equals("free")) {
                assertTrue(profile.host(), Arrays.asList("127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.9").contains(profile.host()));
                assertTrue(profiles.getFreePorts().contains(profile.remotePort()));
            }
        }
    }

    @Test
    public void wrongPasswordFailsWithServerStatus() throws Exception {
        try {
            // The API login is awaited directly, so a 401 must surface as
            // LocalizedError.ServerError carrying the status code.
            Await.result(AppContainer.INSTANCE.application.accountManager().getApi()
                    .login("demo@mail.example", "not-the-password"), Duration.apply(20, "s"));
            fail("login with a wrong password succeeded");
        } catch (LocalizedError.ServerError e) {
            assertEquals(401, e.code);
        }
        assertTrue(backend.log.contains("POST /auth/login_get_joined_download_v3 -> 401"));
        // A failed login leaves no local user for that e-mail.
        assertTrue(AppContainer.INSTANCE.application.getUserManager().findUserByEmail("demo@mail.example").isEmpty());
    }

    @Test
    public void appHostsResolveToTheStandIn() throws Exception {
        // the API client's resolver, asking the DNS server that the dns.server setting names
        List<InetAddress> addresses = HttpClientFactory.instance.newBuilder().build().dns().lookup("www.api-host.example");
        // The lookup must return exactly one address, the loopback one.
        assertEquals(Arrays.asList(InetAddress.getByName("127.0.0.1")), addresses);
    }
}
