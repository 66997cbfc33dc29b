package app.account;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.billing2.Log2;
import app.core.AppContainer;
import app.billing2.Logger;

import scala.Predef$;
import scala.StringContext;

/**
 * Full-screen callbacks for the interstitial. They reach the view model through the load handler.
 */
public final class InterstitialAdCallback extends FullScreenContentCallback {
   public final InterstitialAdLoadHandler outer;

   @Override
   public final void onAdDismissedFullScreenContent() {
      // Nothing to do once the ad is dismissed
   }

   @Override
   public final void onAdFailedToShowFullScreenContent(final AdError e) {
      Logger logger = Logger.instance;
      String tag = this.outer.viewModel.className;
      Predef$ predef = Predef$.MODULE$;
      StringContext context = new StringContext(predef.wrapRefArray(new String[]{"interstitial ad failed to show content: ", ""}));
      Log2.debug(predef, new Object[]{e.getMessage()}, context, logger, tag);
   }

   @Override
   public final void onAdShowedFullScreenContent() {
      // Only a successful show sets started and clears the stored interstitial ad. A failed show
      // only logs.
      this.outer.viewModel.started = true;
      AppContainer.INSTANCE.application.adManager().adLoader.interstitialAd = null;
   }

   public InterstitialAdCallback(final InterstitialAdLoadHandler outer) {
      this.outer = outer;
   }
}
