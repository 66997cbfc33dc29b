/*
 * Handles the result of pinging a VIP profile and follows the free-profile handler step for step,
 * except for its log text. A failed ping logs the exception message as an error tagged with the
 * view model's class name and posts the throwable as an error. A successful ping logs the
 * profile's details and posts an event with the profile's id so the server screen goes back to its
 * main view.
 */
package app.account;

import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.ui.viewmodel.ServerViewModel;

import java.io.Serializable;

import app.ui.ServerListFragment2;
import app.billing2.Logger;
import app.billing2.Log2;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public final class PingVipProfileHandler extends AbstractFunction1<Try<Profile>, Object> implements Serializable {
    public final ServerViewModel viewModel;

    public PingVipProfileHandler(final ServerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(final Try<Profile> tryProfile) {
        if (tryProfile instanceof Failure) {
            final Throwable msg = ((Failure<?>) tryProfile).exception();

            final Logger logger = Logger.instance;
            final String className = viewModel.className;
            final Predef$ predef = Predef$.MODULE$;
            // The empty second part puts the exception message at the end of the log line.
            final StringContext context = new StringContext(predef.wrapRefArray(new String[]{"ping vip profile failed: ", ""}));
            Log2.error(predef, new Object[]{msg.getMessage()}, context, logger, className);
            // The UI gets the full throwable, while the log above keeps only its message.
            UiStateHelper.postError(viewModel, msg);
        } else if (tryProfile instanceof Success) {
            Profile profile = ((Success<Profile>) tryProfile).value();

            final Logger logger = Logger.instance;
            final Predef$ predef = Predef$.MODULE$;
            final StringContext context = new StringContext(predef.wrapRefArray(new String[]{"ping vip profile success: ", ""}));
            // Success logging uses the info variant, which takes no class-name tag.
            Log2.info(predef, new Object[]{profile.details()}, context, logger);

            // 回到主窗口
            ServerListFragment2.BackToMainScreen intent = new ServerListFragment2.BackToMainScreen(profile.id());
            // The event is keyed by profile id, so the receiver works from that id rather than
            // from this profile instance.
            UiStateHelper.postTransferSuccess(viewModel, intent);
        } else {
            // unreachable
            throw new MatchError(tryProfile);
        }

        return BoxedUnit.UNIT;
    }
}
