/*
 * Drives the app's Play Billing upgrade, restore and web-shop flows under Robolectric, with a new
 * RunningApp and backend server for each test. Each test logs in through the app's own login
 * chain, opens a screen through the scenario switch, and sets the store's answer with
 * BillingClient.setTestPurchase before clicking. It then polls with waitFor until the screen, a
 * dialog or the backend log reaches the expected state. Assertions check both sides: the account
 * fields the backend holds and the user type the UserManager reports.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.yoyovpn.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.nio.charset.StandardCharsets;

import app.ads2.ApiUrls;
import app.ads2.UserManager;
import app.core.AppContainer;
import app.dialog.TitledDialogFragment;
import backend.BackendServer;
import ui.ShopFragment;

/** Upgrade and purchase with Play Billing, restore, and the shop page (J13, J14), against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private RunningApp app;

    @Before
    public void start() throws Exception {
        app = new RunningApp();
    }

    @After
    public void stop() {
        // The test purchase is set through a static method, so it is cleared here; otherwise it
        // would carry into the next test, and cancelledPurchaseLeavesTheUserUnpaid relies on none
        // being set.
        BillingClient.setTestPurchase(null);
        app.stop();
    }

    /**
     * Reads the process-wide AppContainer, so it always reflects the app that the current test's
     * RunningApp launched.
     */
    private static UserManager users() {
        return AppContainer.INSTANCE.application.getUserManager();
    }

    /**
     * The token is what the backend binds to an account, so each test that buys or restores uses
     * its own token.
     */
    private static Purchase purchase(String token) throws Exception {
        return new Purchase("{\"purchaseToken\":\"" + token + "\",\"productId\":\"yoyovpn_premium_sub\","
                + "\"acknowledged\":true}", "signature");
    }

    /** The upgrade screen with the stand-in's prices, as the home screen opens it. */
    private void showPlans() {
        app.show(PlanSelectFragment.class);
        // Waiting on the first plan's price means the store prices have been loaded before any
        // test reads or clicks the plans.
        app.waitFor(() -> app.text(R.id.plan1Price).startsWith("4.99"));
    }

    @Test
    public void plansShowTheStorePrices() throws Exception {
        app.loginAs(BackendServer.FREE_EMAIL, BackendServer.FREE_PASSWORD);
        showPlans();
        // Each price is amount, currency code, "/" and the localized period, e.g. "4.99" + "USD" +
        // "/" + month.
        assertEquals("4.99USD/" + app.activity.getString(R.string.month), app.text(R.id.plan1Price));
        assertEquals("39.99USD/" + app.activity.getString(R.string.year), app.text(R.id.plan2Price));
        assertEquals("5.49USD/" + app.activity.getString(R.string.month), app.text(R.id.plan3Price));
    }

    @Test
    public void accountShopButtonOpensThePlansToRenew() throws Exception {
        BackendServer.Account alice = app.backend.addAccount("alice@mail.example", "alice-password");
        // A trial of "0" with an expiry date is the paid state for which the test expects the shop
        // button to read renew.
        alice.trial = "0";
        alice.expireIn = "2031-05-06 07:08:09";
        app.loginAs("alice@mail.example", "alice-password");
        app.show(UserInfoFragment.class);
        app.waitFor(() -> app.text(R.id.shop).equals(app.activity.getString(R.string.renew)));
        app.click(R.id.shop);
        // The check on getView matters because text() dereferences the view without a null check.
        app.waitFor(() -> app.shown() instanceof PlanSelectFragment && app.shown().getView() != null);
        assertEquals(app.activity.getString(R.string.renewal), app.text(R.id.upgradeProTitle));
    }

    @Test
    public void purchaseIsBoundAndMakesTheUserPaid() throws Exception {
        BackendServer.Account alice = app.backend.addAccount("alice@mail.example", "alice-password");
        app.loginAs("alice@mail.example", "alice-password");
        showPlans();
        BillingClient.setTestPurchase(purchase("token-1"));
        app.click(R.id.plan1Upgrade);
        app.waitFor(() -> app.shown() instanceof UserInfoFragment);
        // The backend log holds entries of the form "METHOD path -> status".
        assertTrue(app.backend.log.contains("POST /user/bind_purchase_token_get_joined_download_v2 -> 200"));
        // A new account's trial is "1" (tokenOfAnotherAccountAsksForItsLogin asserts this), so "0"
        // shows that the bind changed the account.
        assertEquals("0", alice.trial);
        assertEquals("PAID_VIP_USER", users().getUserType());
        assertTrue(users().isPaidActive());
    }

    @Test
    public void restoreWithNoPurchaseSaysSo() throws Exception {
        app.loginAs(BackendServer.FREE_EMAIL, BackendServer.FREE_PASSWORD);
        app.show(HomeFragment.class);
        app.click(R.id.restore);
        // dialog() stays null until the dialog's view exists, so reading message only after this
        // wait avoids a null dereference.
        app.waitFor(() -> app.dialog("UNNECESSARY_TO_RESTORE_PURCHASE") != null);
        assertEquals(app.activity.getString(R.string.unnecessary_to_restore_purchase),
                app.dialog("UNNECESSARY_TO_RESTORE_PURCHASE").message);
        assertTrue(users().isFreeUser());
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void shopPlanPostsTheFormAndBackRefreshesTheUser() throws Exception {
        BackendServer.Account alice = app.backend.addAccount("alice@mail.example", "alice-password");
        app.loginAs("alice@mail.example", "alice-password");
        Bundle plan = new Bundle();
        plan.putString("PLAN", "credit_card_p1m");
        ShopFragment shop = app.show(ShopFragment.class, plan);
        // Shadow.extract returns the PostRecordingWebView that @Config installed, which records
        // postUrl instead of loading the page.
        PostRecordingWebView web = Shadow.extract(shop.webView);
        app.waitFor(() -> web.postedUrl != null);
        assertEquals(ApiUrls.instance.newebpayUrl, web.postedUrl);
        // The body is a URL-encoded form, with "@" sent as %40; the test expects the
        // credit_card_p1m plan to post set=2.
        assertEquals("email=alice%40mail.example&set=2&lang=en", new String(web.postedData, StandardCharsets.UTF_8));
        // paid on the shop's side while the page was open
        alice.trial = "0";
        alice.expireIn = "2031-05-06 07:08:09";
        // The account changed only on the backend, so the user type asserted below must come from
        // a reload triggered by going back.
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.waitFor(() -> app.shown() instanceof UserInfoFragment);
        assertEquals("PAID_VIP_USER", users().getUserType());
        assertEquals("2031-05-06 07:08:09", app.enabledUser().expire_in());
    }

    @Test
    public void restoredPurchaseOfAFreeUserIsBoundToTheDevice() throws Exception {
        app.loginAs(BackendServer.FREE_EMAIL, BackendServer.FREE_PASSWORD);
        app.show(HomeFragment.class);
        BillingClient.setTestPurchase(purchase("token-2"));
        app.click(R.id.restore);
        app.waitFor(() -> app.dialog("RESTORE_PURCHASE") != null);
        // A RESTORE_PURCHASE dialog is expected, with no TitledDialogFragment among the screen's
        // child fragments.
        assertTrue(app.shown().getChildFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof TitledDialogFragment));
        // A free user's restore binds the purchase to the device account, the hash of the account
        // from accountCrypto, which then becomes the enabled user.
        String aid = AppContainer.INSTANCE.application.accountCrypto().hashAccount();
        assertEquals("0", app.backend.findAccount(aid).trial);
        assertEquals(aid, app.enabledUser().email());
        assertEquals("PAID_HASH_USER", users().getUserType());
    }

    @Test
    public void tokenOfAnotherAccountAsksForItsLogin() throws Exception {
        app.backend.addAccount("bob@mail.example", "bob-password");
        // The token is already bound to another account, so binding it for the logged-in user
        // returns 409; the app then opens the login-required screen and leaves the user unpaid.
        app.backend.bindPurchase("bob@mail.example", "token-3");
        BackendServer.Account alice = app.backend.addAccount("alice@mail.example", "alice-password");
        app.loginAs("alice@mail.example", "alice-password");
        showPlans();
        BillingClient.setTestPurchase(purchase("token-3"));
        app.click(R.id.plan1Upgrade);
        app.waitFor(() -> app.shown() instanceof LoginFragment);
        assertTrue(app.backend.log.contains("POST /user/bind_purchase_token_get_joined_download_v2 -> 409"));
        assertEquals(R.layout.fragment_login_required, ((LoginFragment) app.shown()).layoutId);
        assertEquals("1", alice.trial);
        assertEquals("UNPAID_VIP_USER", users().getUserType());
    }

    @Test
    public void cancelledPurchaseLeavesTheUserUnpaid() throws Exception {
        app.loginAs(BackendServer.FREE_EMAIL, BackendServer.FREE_PASSWORD);
        showPlans();
        // No test purchase is set, so the store flow returns without a purchase.
        app.click(R.id.plan1Upgrade);
        // the buyer is the device account, registered before the store's flow starts
        app.waitFor(() -> app.backend.log.contains("POST /auth/aid_login_register_get_user_info_v3 -> 200"));
        // The assertions below would race the flow if they ran while paying is still true.
        app.waitFor(() -> !((PlanSelectFragment) app.shown()).viewModel.paying);
        assertTrue(app.shown() instanceof PlanSelectFragment);
        assertNull(((PlanSelectFragment) app.shown()).getDialogState());
        assertNull(app.dialog("ERROR_MESSAGE"));
        assertTrue(users().isFreeUser());
        assertEquals("1", app.backend.findAccount(AppContainer.INSTANCE.application.accountCrypto().hashAccount()).trial);
    }
}
