/*
 * Pairs a rewarded ad that has already loaded with a fetch of joined data from the server view
 * model. When the data future succeeds, the ad and the data are both cached on the view model and
 * returned together as a tuple. If the fetch fails, the returned future fails and neither field is
 * written.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.ServerViewModel;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.io.Serializable;

import app.servers.JoinedData;

import scala.Tuple2;
import scala.concurrent.Future;
import scala.runtime.AbstractFunction1;

public final class LoadRewardedAdFunction extends AbstractFunction1<RewardedAd, Future<Tuple2<RewardedAd, JoinedData>>> implements Serializable {
    public final ServerViewModel viewModel;

    public LoadRewardedAdFunction(final ServerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Future<Tuple2<RewardedAd, JoinedData>> apply(final RewardedAd ad) {
        final Future<JoinedData> futureData = viewModel.getJoinedData();

        return futureData.map(new AbstractFunction1<JoinedData, Tuple2<RewardedAd, JoinedData>>() {
            @Override
            public final Tuple2<RewardedAd, JoinedData> apply(final JoinedData data) {
                // These writes run on the view model's execution context only after the data
                // arrives, not on the thread that called apply.
                viewModel.rewardedAd = ad;
                viewModel.joinedData = data;

                return new Tuple2<>(ad, data);
            }
        }, viewModel.executionContext);
    }
}
