/*
 * Handles the result of a VIP server-list download as a Scala function over Try. On failure it
 * logs the exception and posts it to the server view model as an error. On success it stores the
 * downloaded data through the application's account manager, then posts a download-finished event
 * that carries a localized string resource. It returns the unit value in both cases and throws
 * only for a Try that is neither Failure nor Success.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.ServerViewModel;
import com.yoyovpn.android.R;

import java.io.Serializable;

import app.ui.MessageText;
import app.ui.ServerListFragment2;
import app.servers.JoinedData;
import app.core.AppContainer;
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

public final class DownloadVipServersHandler extends AbstractFunction1<Try<JoinedData>, Object> implements Serializable {
    public final ServerViewModel viewModel;

    public DownloadVipServersHandler(final ServerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(final Try<JoinedData> tryDownload) {
        if(tryDownload instanceof Failure) {
            final Throwable error = ((Failure<?>) tryDownload).exception();

            final Logger logger = Logger.instance;
            final Predef$ predef = Predef$.MODULE$;
            // The context has two parts with an empty tail, so the one argument, the exception, is
            // placed right after the prefix text.
            final StringContext context = new StringContext(predef.wrapRefArray(new String[]{"download vip server list failed: ", ""}));
            Log2.info(predef, new Object[]{error}, context, logger);
            UiStateHelper.postError(viewModel, error);
        } else if (tryDownload instanceof Success) {
            JoinedData data = ((Success<JoinedData>) tryDownload).value();

            // Because storing comes first, a store call that throws stops the method before any
            // success event is posted.
            AppContainer.INSTANCE.application.accountManager().storeLogin(data);

            ServerListFragment2.DownloadServerListSuccess intent = new ServerListFragment2.DownloadServerListSuccess(new MessageText.ResourceText(R.string.download_finished));
            UiStateHelper.postTransferSuccess(viewModel, intent);
        } else {
            // unreachable
            throw new MatchError(tryDownload);
        }

        // Unit is returned boxed because the declared result type is Object.
        return BoxedUnit.UNIT;
    }
}
