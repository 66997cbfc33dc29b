/*
 * Loads an app-open ad and keeps it, with its load time, so it can be reused for a limited period.
 * loadAd starts a load only when isAdAvailable is false, and the callback stores the ad and the
 * current time in milliseconds. AppOpenContentCallback clears the ad and calls loadAd again after
 * the ad is dismissed.
 */
package app.ads;

import app.core.AppContainer;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.yoyovpn.android.R;

import java.util.Date;

import scala.ref.WeakReference;

public final class AppOpenAdManager {
    public WeakReference<Activity> activityRef;
    public AppOpenAd appOpenAd;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public boolean isShowingAd;
    public long loadTime;

    public AppOpenAdManager(Activity activity) {
        isShowingAd = false;
        loadTime = 0L;
        activityRef = new WeakReference<>(activity);
    }

    public final void loadAd() {
        if (!isAdAvailable()) {
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    AppOpenAdManager.this.appOpenAd = appOpenAd;
                    AppOpenAdManager.this.loadTime = (new Date()).getTime();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }
            };
            Context context = AppContainer.INSTANCE.application;
            AppOpenAd.load(
                    context, context.getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(),
                    loadCallback
            );
        }
    }

    public final boolean isAdAvailable() {
        // An ad is usable for less than 14400000 ms, which is four hours. An ad loaded at time t
        // is available at t + 3 h 59 min. At t + 4 h it is not, and loadAd fetches a new one.
        return appOpenAd != null && ((new Date()).getTime() - loadTime < 14400000L);
    }
}
