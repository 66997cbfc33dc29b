/*
 * Starts MainActivity from the launcher intent that the package manager resolves for the app's own
 * package, and checks that the fragment in the container is the splash screen. It does not tap
 * through any page.
 */
package com.github.shadowsocks;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.github.shadowsocks.ui.MainActivity;
import com.github.shadowsocks.ui.SplashScreen;
import com.yoyovpn.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherIntentShowsSplash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs the tasks that setup left queued on the main looper, so the container is read only
        // after they have run.
        ShadowLooper.idleMainLooper();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof SplashScreen);
    }
}
