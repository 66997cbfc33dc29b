/*
 * Turns the outcome of an interstitial ad load on the main screen into a single UI event posted
 * through UiStateHelper.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.MainViewModel;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.Serializable;

import app.billing.event.UiEvent;
import app.ui.ServerListFragment2;
import app.ui.HomeFragment;

import scala.MatchError;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

/**
 * A load failure switches straight to the server screen instead of showing an error. A success
 * attaches the show callback, then posts the ad.
 */
public final class InterstitialAdLoadHandler extends AbstractFunction1 implements Serializable {
   public final MainViewModel viewModel;

   @Override
   public final Object apply(final Object o) {
      Try r = (Try) o;
      if(r instanceof Failure) {
         UiEvent.ChangeScenario event = new UiEvent.ChangeScenario(ServerListFragment2.class, null);
         UiStateHelper.postTransferSuccess(this.viewModel, event);
      } else {
         if(!(r instanceof Success)) {
            throw new MatchError(r);
         }

         InterstitialAd ad = (InterstitialAd) ((Success) r).value();
         // The callback is attached before the ad is posted. Show and failure events then reach
         // InterstitialAdCallback, which either marks the view model started or logs the failure.
         ad.setFullScreenContentCallback(new InterstitialAdCallback(this));
         UiStateHelper.postTransferSuccess(this.viewModel, new HomeFragment.ShowInterstitialAd(ad));
      }

      return BoxedUnit.UNIT;
   }

   public InterstitialAdLoadHandler(final MainViewModel viewModel) {
      this.viewModel = viewModel;
   }
}
