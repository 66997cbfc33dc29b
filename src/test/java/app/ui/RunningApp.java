package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.shadowsocks.database.UserInfo;
import com.github.shadowsocks.ui.MainActivity;
import com.yoyovpn.android.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import scala.concurrent.Await;
import scala.concurrent.duration.Duration;

import app.ads2.AccountManager;
import app.ads2.LoginSuccessFunction;
import app.billing.BillingLifecycleHolder;
import app.billing.VpnLifecycleHolder;
import app.core.AppContainer;
import app.dialog.BaseDialogFragment;
import app.servers.HttpClientFactory;
import backend.BackendServer;

/** The program started from its launcher intent with the backend stand-in running, and the views the tests drive. */
final class RunningApp {
    final BackendServer backend;
    final MainActivity activity;
    private final ActivityController<MainActivity> controller;

    RunningApp() throws Exception {
        backend = BackendServer.start();
        // every device has an ANDROID_ID (the device account is made from it); Robolectric has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "9774d56d682e549c");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through to resumed. The idle then runs what startup posted.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    void stop() {
        controller.pause().stop().destroy();
        backend.stop();
        // one process runs one app; here the next test's app must not find this one's lifecycles
        BillingLifecycleHolder.instance.lifecycle = null;
        VpnLifecycleHolder.instance.lifecycle = null;
        // the app's HTTP client outlives a test: drop its connections to this run's stand-in
        HttpClientFactory.instance.client.connectionPool().evictAll();
    }

    /** Lets the program run for a while (main looper and its background work). */
    void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // This idles through waitFor rather than sleeping, so main-looper work keeps running
        // meanwhile.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Switches to a screen the way the app does, from the screen shown. */
    <T extends Fragment> T show(Class<T> screen, Bundle args) {
        // This throws ClassCastException unless the shown screen is a SplashView.
        FragmentUtils.changeScenario((SplashView) shown(), screen, args, true);
        // Waiting for the view as well as the class keeps findViewById calls from hitting a screen
        // that is not created yet.
        waitFor(() -> screen.isInstance(shown()) && shown().getView() != null);
        return screen.cast(shown());
    }

    <T extends Fragment> T show(Class<T> screen) {
        return show(screen, null);
    }

    void waitFor(BooleanSupplier condition) {
        // The limit is 15 s. On timeout the error names the screen, its dialogs and the backend
        // log.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; shown " + shown() + ", its dialogs "
                        + shown().getChildFragmentManager().getFragments() + ", backend log " + backend.log);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs what the change that met the condition has posted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits for a snackbar with the text, then lets it time out. A snackbar shown while another is
     * up waits in a queue that holds it only weakly, and a GC may drop it before it shows.
     */
    void snackbarShows(String text) {
        waitFor(() -> showsText(text));
        // Advancing the clock 5 s lets the snackbar time out. Waiting for it to leave then frees
        // the slot for the next one.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        waitFor(() -> !showsText(text));
    }

    /** True when a view of the window shows the text (a snackbar, a label). */
    boolean showsText(String text) {
        return showsText(activity.getWindow().getDecorView(), text);
    }

    private static boolean showsText(View view, String text) {
        // The match is exact, and hidden views count too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The dialog with this tag on the screen shown, once its view is up; null before. */
    BaseDialogFragment dialog(String tag) {
        BaseDialogFragment dialog = (BaseDialogFragment) shown().getChildFragmentManager().findFragmentByTag(tag);
        // Callers may read the dialog's fields only once its view exists, so it is null until
        // then.
        return dialog != null && dialog.getView() != null ? dialog : null;
    }

    String text(int id) {
        // This throws if the id is not in the shown screen's view.
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    void type(int id, String text) {
        ((EditText) shown().getView().findViewById(id)).setText(text);
    }

    void click(int id) {
        shown().getView().findViewById(id).performClick();
    }

    UserInfo enabledUser() {
        return AppContainer.INSTANCE.application.getUserManager().findEnabledUser().get();
    }

    /** Adds this device's account (its SSAID hash) to the stand-in and logs it in as the app does. */
    BackendServer.Account loginDevice() throws Exception {
        String aid = AppContainer.INSTANCE.application.accountCrypto().hashAccount();
        BackendServer.Account account = backend.addAccount(aid, AppContainer.INSTANCE.application.accountCrypto().derivePassword());
        AccountManager manager = AppContainer.INSTANCE.application.accountManager();
        // This blocks up to 15 s and throws if the device login fails.
        Await.result(manager.loginSsaid(true), Duration.apply(15, "s"));
        // The logged-in device account is also made the enabled user, as the app does.
        AppContainer.INSTANCE.application.getUserManager().enableUser(
                AppContainer.INSTANCE.application.getUserManager().findUserByEmail(aid).get());
        return account;
    }

    /** Logs in through the chain the login screen runs. */
    void loginAs(String email, String password) throws Exception {
        AccountManager manager = AppContainer.INSTANCE.application.accountManager();
        // LoginSuccessFunction runs on the manager's executor, as on the login screen. Await
        // throws if the login fails or takes longer than 15 s.
        Await.result(manager.getApi().login(email, password).map(new LoginSuccessFunction(manager), manager.executor),
                Duration.apply(15, "s"));
    }
}
