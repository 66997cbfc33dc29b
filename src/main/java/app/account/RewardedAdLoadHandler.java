/*
 * Handles the outcome of loading a rewarded ad on the main screen. A failure is logged with the
 * exception message before one of two outcomes is posted. A success posts the loaded ad wrapped in
 * ShowRewardedAdForQuota.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.MainViewModel;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.yoyovpn.android.R;

import java.io.Serializable;

import app.billing2.Log2;
import app.core.AppContainer;
import app.billing2.Logger;
import app.dialog.DialogBuilder;
import app.ui.HomeFragment;
import app.ui.MessageText;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public final class RewardedAdLoadHandler extends AbstractFunction1 implements Serializable {
   public final MainViewModel viewModel;

   @Override
   public final Object apply(final Object o) {
      Try r = (Try) o;
      if(r instanceof Failure) {
         Throwable e = ((Failure) r).exception();
         Logger logger = Logger.instance;
         String tag = this.viewModel.className;
         Predef$ predef = Predef$.MODULE$;
         StringContext context = new StringContext(predef.wrapRefArray(new String[]{"load rewarded ad failed: ", ""}));
         Log2.debug(predef, new Object[]{e.getMessage()}, context, logger, tag);
         // When isFreeQuotaExhausted() is true, a failed load shows the extra-quota dialog instead of
         // posting an error.
         if(AppContainer.INSTANCE.application.isFreeQuotaExhausted()) {
            MessageText.ResourceText title = new MessageText.ResourceText(R.string.tips);
            MessageText.ResourceText message = new MessageText.ResourceText(R.string.no_ads_but_offer_extra_quota);
            // The dialog carries the key NO_ADS_BUT_EXTRA_QUOTA with the tips title and
            // extra-quota message; the remaining values are positional arguments of DialogBuilder.
            DialogBuilder dialog = new DialogBuilder("NO_ADS_BUT_EXTRA_QUOTA", 0, title, message, null, null, true);
            UiStateHelper.postTransferSuccess(this.viewModel, new HomeFragment.NoAdsButOfferReward(dialog));
         } else {
            UiStateHelper.postError(this.viewModel, e);
         }
      } else {
         if(!(r instanceof Success)) {
            throw new MatchError(r);
         }

         RewardedAd ad = (RewardedAd) ((Success) r).value();
         // The ad is posted as loaded, and no full-screen callback is set on it here.
         UiStateHelper.postTransferSuccess(this.viewModel, new HomeFragment.ShowRewardedAdForQuota(ad));
      }

      return BoxedUnit.UNIT;
   }

   public RewardedAdLoadHandler(final MainViewModel viewModel) {
      this.viewModel = viewModel;
   }
}
