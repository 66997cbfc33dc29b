/*
 * Handles the result of pinging every profile. On failure it logs the exception message as an
 * error tagged with the view model's class name. On success it writes each returned profile back
 * to the profile store. Either way it then posts a check-done event to the server view model, so
 * the screen learns the check has ended even when it failed.
 */
package app.account;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.ui.viewmodel.ServerViewModel;

import java.io.Serializable;

import app.ads2.ProfileManager;
import app.ui.ServerListFragment2;
import app.billing2.Logger;
import app.core.AppContainer;
import app.billing2.Log2;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public final class PingAllProfilesHandler extends AbstractFunction1<Try<List<Profile>>, Object> implements Serializable {
    public final ServerViewModel viewModel;

    public PingAllProfilesHandler(final ServerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(final Try<List<Profile>> tryProfiles) {
        if(tryProfiles instanceof Failure) {
            final Throwable msg = ((Failure<?>) tryProfiles).exception();

            final Logger logger = Logger.instance;
            // The class name only tags the log entry; this failure branch posts no error to the
            // UI, unlike the ping handlers for single profiles.
            final String className = viewModel.className;
            final Predef$ predef = Predef$.MODULE$;
            final StringContext context = new StringContext(predef.wrapRefArray(new String[]{"ping all profiles failed: ", ""}));
            Log2.error(predef, new Object[]{msg.getMessage()}, context, logger, className);
        } else if (tryProfiles instanceof Success) {
            List<Profile> profiles = ((Success<List<Profile>>) tryProfiles).value();

            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"ping all profiles success"})).s((Seq) Nil$.MODULE$);

            // The manager is looked up once and captured by the per-profile callback below.
            ProfileManager profileManager = AppContainer.INSTANCE.application.getProfileManager();

            // With an empty list no updates happen, but control still reaches the check-done post.
            profiles.foreach(new AbstractFunction1<Profile, BoxedUnit>() {
                @Override
                public final BoxedUnit apply(final Profile profile) {
                    profileManager.getProfileStore().updateProfile(profile);
                    return BoxedUnit.UNIT;
                }
            });
        } else {
            // unreachable
            throw new MatchError(tryProfiles);
        }

        // Both branches reach this post; only a Try that is neither Failure nor Success skips it,
        // by throwing first.
        ServerListFragment2.CheckServerDone intent = new ServerListFragment2.CheckServerDone();
        UiStateHelper.postTransferSuccess(viewModel, intent);

        return BoxedUnit.UNIT;
    }
}
