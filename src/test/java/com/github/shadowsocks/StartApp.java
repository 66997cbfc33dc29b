package com.github.shadowsocks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.github.shadowsocks.ui.MainActivity;
import com.github.shadowsocks.ui.SplashScreen;
import com.yoyovpn.android.R;

import app.ads2.UserManager;
import app.core.AppContainer;
import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the program as Android does (the Application from the
 * manifest, then MainActivity from its launcher intent), lets the main looper run until the splash
 * has handed over, and writes a PNG of the screen it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        // a device has an android id (Robolectric's has none); the app signs in by it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c3a9be41d7c60");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // the guide pages, accepted as a user does: next on each page, yes to the VPN consent
        // and to notifications; the splash then logs in the free user and hands over (at most 60 s)
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A 60 s budget; when it runs out the loop stops without failing and the PNG shows
        // whatever screen is up.
        long end = System.currentTimeMillis() + 60000;
        while (activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SplashScreen
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // The next button is only visible on the guide pages, not during the init.
            View next = activity.findViewById(R.id.btn_next);
            if (next != null && next.getVisibility() == View.VISIBLE) {
                next.performClick();
                ShadowLooper.idleMainLooper();
                // Only the VPN page's next starts an activity for result; on the other pages this
                // is null.
                ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
                if (consent != null) {
                    // Consent is recorded before the OK is delivered, so a later prepare call
                    // reports it given.
                    ShadowVpnService.setPrepareResult(null);
                    shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null);
                }
            }
            Thread.sleep(100);
        }
        // a second for the next screen to lay out and show what its start shows
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a width or height of zero, so the decor view must have been laid
        // out by now.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property "screen" overrides the path; a relative path resolves against the
        // working directory.
        File png = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
        UserManager users = AppContainer.INSTANCE.application.getUserManager();
        System.out.println("enabled user: " + (users.findEnabledUser().isEmpty() ? "none" : users.findEnabledUser().get().short_()));
        // Reached only when nothing above threw; otherwise the backend is left running.
        backend.stop();
    }
}
