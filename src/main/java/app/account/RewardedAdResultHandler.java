/*
 * Turns the outcome of loading a rewarded ad into an event for the server screen. A loaded ad is
 * forwarded in an event so the screen can show it in exchange for data. On failure the exception
 * is ignored, and the event depends on whether the application reports the free quota as
 * exhausted: if it does, a tips dialog is offered about extra quota without ads; if not, a plain
 * no-rewarded-ad message is posted. Each branch uses postTransferSuccess, so failures reach the UI
 * as ordinary events, not errors.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.ServerViewModel;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.yoyovpn.android.R;

import java.io.Serializable;

import app.ui.MessageText;
import app.ui.ServerListFragment2;
import app.dialog.DialogBuilder;
import app.core.AppContainer;

import scala.MatchError;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public final class RewardedAdResultHandler extends AbstractFunction1<Try<RewardedAd>, Object> implements Serializable {
    public final ServerViewModel viewModel;

    public RewardedAdResultHandler(final ServerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(final Try<RewardedAd> tryRewardedAd) {
        if (tryRewardedAd instanceof Failure) {
            // For example, with the quota used up the user gets the dialog below instead of the
            // short no-ads message.
            if (AppContainer.INSTANCE.application.isFreeQuotaExhausted()) {
                MessageText.ResourceText dialogTitle = new MessageText.ResourceText(R.string.tips);
                MessageText.ResourceText dialogMessage = new MessageText.ResourceText(R.string.no_ads_but_offer_extra_quota);
                DialogBuilder dialogBuilder = new DialogBuilder("NO_ADS_BUT_EXTRA_QUOTA", 0, dialogTitle, dialogMessage, null, null, true);

                ServerListFragment2.NoAdsButOfferReward intent = new ServerListFragment2.NoAdsButOfferReward(dialogBuilder);
                UiStateHelper.postTransferSuccess(viewModel, intent);
            } else {
                ServerListFragment2.NoAvailableAds intent = new ServerListFragment2.NoAvailableAds(new MessageText.ResourceText(R.string.no_rewarded_ad));
                UiStateHelper.postTransferSuccess(viewModel, intent);
            }
        }
        else if (tryRewardedAd instanceof Success) {
            // The loaded ad is passed along inside the event; this handler does not store it on
            // the view model.
            RewardedAd rewardedAd = ((Success<RewardedAd>) tryRewardedAd).value();

            ServerListFragment2.ShowRewardedAdForData intent = new ServerListFragment2.ShowRewardedAdForData(rewardedAd);
            UiStateHelper.postTransferSuccess(viewModel, intent);
        } else {
            // unreachable
            throw new MatchError(tryRewardedAd);
        }

        return BoxedUnit.UNIT;
    }
}
