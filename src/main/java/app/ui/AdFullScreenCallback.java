/*
 * Reacts to the stages of a full-screen ad shown from the home fragment. Dismissal and showing
 * build log text under the fragment's log tag. A failure to show logs the error message and
 * displays it on the fragment as an exception. A successful show clears the stored rewarded ad
 * from the application's ad loader.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;

import app.billing2.Log2;
import app.billing2.Logger;
import app.core.AppContainer;

public final class AdFullScreenCallback extends FullScreenContentCallback {

    /**
     * Fragment that supplies the log tag and receives the error display; it must not be null,
     * because the constructor dereferences it.
     */
    public final HomeFragment owner;

    @Override
    public final void onAdDismissedFullScreenContent() {
        Logger logger = Logger.instance;
        String logTag = owner.getLogTag();
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"ad dismissed full screen content"})).s((Seq) Nil$.MODULE$);
        logger.getClass();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        Logger logger = Logger.instance;
        String logTag = owner.getLogTag();
        Predef$ predef$;
        StringContext stringContext = new StringContext((predef$ = Predef$.MODULE$).wrapRefArray(new String[]{"ad failed to show full screen content: ", ""}));
        Log2.error(predef$, new Object[]{error.getMessage()}, stringContext, logger, logTag);
        // The AdError message is wrapped in an Exception so that the fragment's error display can
        // present it.
        FragmentUtils.showError(owner, new Exception(error.getMessage()));
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Logger logger = Logger.instance;
        String logTag = owner.getLogTag();
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"ad showed full screen content"})).s((Seq) Nil$.MODULE$);
        logger.getClass();
        // Once an ad is showing, the stored rewarded ad is cleared to null, so the next load
        // fetches a new one.
        AppContainer.INSTANCE.application.adManager().adLoader.rewardedAd = null;
    }

    public AdFullScreenCallback(HomeFragment owner) {
        owner.getClass();
        this.owner = owner;
    }

}
