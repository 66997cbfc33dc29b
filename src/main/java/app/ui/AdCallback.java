/*
 * Reacts to the lifecycle of a full-screen ad shown from ServerListFragment2. On dismissal it
 * posts a BackToMainScreen event with the selected profile's id to the owner's ServerViewModel. On
 * a failed show it logs the ad error under the owner's log tag and shows it as an error. On
 * showing it clears the rewarded ad held by the app's ad loader. The owner fragment is the shared
 * state through which every callback reaches the view model, the log tag and the error display.
 */
package app.ui;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.ui.viewmodel.ServerViewModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.account.UiStateHelper;
import app.billing2.Logger;
import app.core.AppContainer;
import app.billing2.Log2;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;

// FullScreenContentCallback logic
public final class AdCallback extends FullScreenContentCallback {

    public final ServerListFragment2 owner;

    public AdCallback(final ServerListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"ad dismissed full screen content"}))
                .s((Seq) Nil$.MODULE$);
        // The selected profile is a Scala Option: Some yields its id, None yields 0, and any other
        // value throws MatchError. With no selection, the main screen therefore receives id 0.
        ServerViewModel viewModel = owner.serverViewModel;
        Option<Profile> selected = viewModel.selectedProfile;
        int id;
        if (selected instanceof Some) {
            id = ((Some<Profile>) selected).x()
                    .id();
        } else {
            if (!None$.MODULE$.equals(selected)) {
                throw new MatchError(selected);
            }
            id = 0;
        }
        // go back with the selected server
        UiStateHelper.postTransferSuccess(viewModel, new ServerListFragment2.BackToMainScreen(id));
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        Predef$ predef = Predef$.MODULE$;
        StringContext context = new StringContext(predef
                .wrapRefArray(new String[]{"ad failed to show full screen content: ", ""}));
        // The ad error's message is logged under the owner's log tag, then wrapped in an Exception
        // so the owner shows the same text to the user.
        Log2.error(predef, new Object[]{adError.getMessage()}, context, Logger.instance, owner.logTag);
        FragmentUtils.showError(owner, new Exception(adError.getMessage()));
    }

    /**
     * Once the ad is on screen, the ad loader's rewarded ad field is set to null, so the loader no
     * longer holds the ad now showing.
     */
    @Override
    public final void onAdShowedFullScreenContent() {
        // Called when ad is showing.
        new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"ad showed full screen content"}))
                .s((Seq) Nil$.MODULE$);
        // Clear the stored ad
        AppContainer.INSTANCE.application.adManager().adLoader.rewardedAd = null;
    }
}
