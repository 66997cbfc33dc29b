/*
 * Drives the account screens through their views: e-mail login, continuing as the free user,
 * password reset, binding an e-mail to a device account, the user info screen, sign-out and forced
 * sign-out, and input validation. Each test gets a fresh RunningApp in start and stops it in stop.
 * A test shows a fragment, types into fields by view id, clicks, then waits for a screen, dialog,
 * toast or snackbar. Accounts are added or changed on app.backend, and its request log shows what
 * reached the server.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.yoyovpn.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.AppContainer;
import backend.BackendServer;

/** The account screens (J9 to J12), each driven through its views against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private RunningApp app;

    @Before
    public void start() throws Exception {
        app = new RunningApp();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void emailLoginGoesHomeAsThatUser() {
        // The account exists only on the server; there is no local user until the login succeeds.
        app.backend.addAccount("alice@mail.example", "alice-password");
        app.show(LoginFragment.class);
        app.type(R.id.emailInput, "alice@mail.example");
        app.type(R.id.passwdInput, "alice-password");
        app.click(R.id.button);
        // Reaching Home is the success path; the enabled user and the login_success toast then
        // confirm who is signed in.
        app.waitFor(() -> app.shown() instanceof HomeFragment);
        assertEquals("alice@mail.example", app.enabledUser().email());
        assertEquals(app.activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void continueWithFreeGoesHomeWithoutLogin() {
        app.show(LoginFragment.class);
        // continuePlan skips login: the non-empty skip_logging value marks the choice, and the
        // empty log shows that no request was made.
        app.click(R.id.continuePlan);
        app.waitFor(() -> app.shown() instanceof HomeFragment);
        assertTrue(AppContainer.INSTANCE.application.getDataStore().store.getOrCreate("skip_logging", "").value().length() > 0);
        assertTrue(app.backend.log.toString(), app.backend.log.isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        app.backend.addAccount("alice@mail.example", "alice-password");
        app.show(LoginFragment.class);
        app.type(R.id.emailInput, "alice@mail.example");
        app.type(R.id.passwdInput, "not-her-password");
        app.click(R.id.button);
        // The error dialog carries the server's own text, so its message must start with the
        // server's reason, and the screen stays on login.
        app.waitFor(() -> app.dialog("ERROR_MESSAGE") != null);
        assertTrue(app.dialog("ERROR_MESSAGE").message, app.dialog("ERROR_MESSAGE").message.startsWith("wrong password"));
        assertTrue(app.shown() instanceof LoginFragment);
    }

    @Test
    public void newPasswordIsSavedOnTheServer() throws Exception {
        app.backend.addAccount("alice@mail.example", "alice-password");
        // A signed-in user is set up before the reset screen opens.
        app.loginAs("alice@mail.example", "alice-password");
        app.show(ResetPasswdFragment.class);
        app.type(R.id.passwdInput, "new-password-1");
        app.click(R.id.button);
        // On success the app moves to the user info screen and toasts success; logging in again
        // with the new password then checks the server side.
        app.waitFor(() -> app.shown() instanceof UserInfoFragment);
        assertEquals(app.activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        app.loginAs("alice@mail.example", "new-password-1");
    }

    @Test
    public void bindingAnEmailTurnsTheDeviceAccountIntoIt() throws Exception {
        // loginDevice returns the server's record for the device account, so the test can see that
        // record change after binding.
        BackendServer.Account device = app.loginDevice();
        assertEquals("UNPAID_HASH_USER", AppContainer.INSTANCE.application.getUserManager().getUserType());
        app.show(BindAccountFragment.class);
        app.type(R.id.emailInput, "bob@mail.example");
        app.type(R.id.passwdInput, "bob-password");
        app.click(R.id.button);
        app.waitFor(() -> app.shown() instanceof UserInfoFragment);
        assertEquals("bob@mail.example", app.enabledUser().email());
        // The same server record now holds the new e-mail, so binding turned the device account
        // into the e-mail account rather than adding a new one.
        assertEquals("bob@mail.example", device.email);
        app.loginAs("bob@mail.example", "bob-password");
    }

    @Test
    public void userInfoShowsTheServersAccount() throws Exception {
        BackendServer.Account alice = app.backend.addAccount("alice@mail.example", "alice-password");
        // Trial "0" and the expiry are set before login so the stored user carries them.
        alice.trial = "0";
        alice.expireIn = "2031-05-06 07:08:09";
        app.loginAs("alice@mail.example", "alice-password");
        // Traffic changes only after login, so the screen can show it only by fetching the account
        // again; the wait below is on that refresh.
        alice.monthTraffic = "1.5 GB";
        alice.todayTraffic = "20 MB";
        app.show(UserInfoFragment.class);
        app.waitFor(() -> app.text(R.id.tv_month_traffic).equals("1.5 GB"));
        assertEquals("alice@mail.example", app.text(R.id.tv_email));
        assertEquals("2031-05-06 07:08:09", app.text(R.id.tv_expire_in));
        assertEquals("20 MB", app.text(R.id.tv_today_traffic));
    }

    @Test
    public void signOutReturnsToTheFreeAccount() throws Exception {
        BackendServer.Account alice = app.backend.addAccount("alice@mail.example", "alice-password");
        app.loginAs("alice@mail.example", "alice-password");
        alice.monthTraffic = "1.5 GB";
        app.show(UserInfoFragment.class);
        // the screen's own refresh has landed, so its state post can't replace the dialog's
        app.waitFor(() -> app.text(R.id.tv_month_traffic).equals("1.5 GB"));
        // Sign-out goes through the SIGN_OUT confirmation dialog before anything changes.
        app.click(R.id.signout);
        app.waitFor(() -> app.dialog("SIGN_OUT") != null);
        app.dialog("SIGN_OUT").okButton.performClick();
        app.waitFor(() -> app.shown() instanceof HomeFragment);
        // After sign-out the enabled user is the built-in free account.
        assertEquals(BackendServer.FREE_EMAIL, app.enabledUser().email());
        assertTrue(AppContainer.INSTANCE.application.getUserManager().isFreeUser());
    }

    @Test
    public void invalidInputSendsNoRequest() throws Exception {
        app.show(LoginFragment.class);
        app.type(R.id.emailInput, "alice@mail.example");
        // Checks run one at a time in this order: empty password, then short password, then
        // malformed e-mail; each click shows its own snackbar.
        app.click(R.id.button);
        app.snackbarShows(app.activity.getString(R.string.acc_pw_empty));
        app.type(R.id.passwdInput, "short");
        app.click(R.id.button);
        app.snackbarShows(app.activity.getString(R.string.password_hint));
        app.type(R.id.emailInput, "not-an-email");
        app.type(R.id.passwdInput, "long-enough");
        app.click(R.id.button);
        app.snackbarShows(app.activity.getString(R.string.invalid_email_address));
        // None of the three invalid submissions reached the server.
        assertTrue(app.backend.log.toString(), app.backend.log.isEmpty());

        app.loginAs(BackendServer.FREE_EMAIL, BackendServer.FREE_PASSWORD);
        // The count after login is the baseline; an invalid reset must add no request.
        int requests = app.backend.log.size();
        app.show(ResetPasswdFragment.class);
        app.type(R.id.passwdInput, "short");
        app.click(R.id.button);
        app.snackbarShows(app.activity.getString(R.string.password_hint));
        // A validation failure opens no error dialog and leaves no dialog state.
        assertNull(app.shown().getChildFragmentManager().findFragmentByTag("ERROR_MESSAGE"));
        assertNull(((ResetPasswdFragment) app.shown()).getDialogState());
        assertEquals(requests, app.backend.log.size());
    }

    @Test
    public void expiredSessionSignsOutWithItsDialog() throws Exception {
        app.backend.addAccount("alice@mail.example", "alice-password");
        app.loginAs("alice@mail.example", "alice-password");
        // The token is invalidated on the server after login, so the next request the user info
        // screen makes gets the expired answer.
        app.backend.findAccount("alice@mail.example").token = "expired";
        app.show(UserInfoFragment.class);
        app.waitFor(() -> app.dialog("FORCE_SIGN_OUT") != null);
        assertEquals(app.activity.getString(R.string.force_signout), app.dialog("FORCE_SIGN_OUT").message);
        app.dialog("FORCE_SIGN_OUT").okButton.performClick();
        app.waitFor(() -> app.shown() instanceof HomeFragment);
        assertEquals(BackendServer.FREE_EMAIL, app.enabledUser().email());
    }

    @Test
    public void authFailureFromTheServiceSignsOut() throws Exception {
        app.backend.addAccount("alice@mail.example", "alice-password");
        app.loginAs("alice@mail.example", "alice-password");
        HomeFragment home = app.show(HomeFragment.class);
        // The broadcast is limited to the app's package, and auth_failed alone must bring up the
        // forced sign-out dialog.
        app.activity.sendBroadcast(new Intent("auth_failed").setPackage(app.activity.getPackageName()));
        app.waitFor(() -> app.dialog("FORCE_SIGN_OUT") != null);
        app.dialog("FORCE_SIGN_OUT").okButton.performClick();
        // A new HomeFragment instance must replace the one shown, so the old instance is excluded
        // from the check.
        app.waitFor(() -> app.shown() instanceof HomeFragment && app.shown() != home);
        assertEquals(BackendServer.FREE_EMAIL, app.enabledUser().email());
    }

    @Test
    public void expiredSessionWhileBindingSignsOut() throws Exception {
        // The device login's server token is invalidated at once, so the bind request is the one
        // that gets the expired answer.
        app.loginDevice().token = "expired";
        app.show(BindAccountFragment.class);
        app.type(R.id.emailInput, "bob@mail.example");
        app.type(R.id.passwdInput, "bob-password");
        app.click(R.id.button);
        app.waitFor(() -> app.dialog("FORCE_SIGN_OUT") != null);
        // The server has no account for the new e-mail, so the bind did not go through.
        assertNull(app.backend.findAccount("bob@mail.example"));
    }
}
