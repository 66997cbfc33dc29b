/*
 * Click handler that closes the home drawer, shows the terms of service, and fetches the terms
 * file again. It reads the local terms text synchronously. On success it posts a dialog with that
 * text to the main view model; on failure it only logs. It then requests the terms file from the
 * server in every case, extracts a string field from the response, and saves it through the
 * account manager.
 */
package app.ui;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.yoyovpn.android.R;

import java.io.Serializable;

import app.account.UiStateHelper;
import app.ads2.AccountManager;
import app.ads2.DocumentCache;
import app.ads2.TosFileReader;
import app.ads2.TosSaveFunction;
import app.billing.event.UiEvent;
import app.billing2.Logger;
import app.core.AppContainer;
import app.dialog.DialogBuilder;
import app.dialog.DialogBuilderFunction;
import app.servers.ProfileSync;
import app.servers.StringFieldExtractor;

import app.billing2.Log2;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.WrappedArray;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;
import scala.util.Try$;

public final class TermsClickListener implements View.OnClickListener, Serializable {

    public final HomeFragment owner;

    @Override
    public final void onClick(View event) {
        HomeFragment o = owner;
        o.drawerLayout.closeDrawer(GravityCompat.START);
        BaseViewModel vm = o.mainViewModel;
        vm.getClass();
        DocumentCache.instance.getClass();
        // Try captures any non-fatal exception thrown while reading, so an unreadable file becomes
        // a Failure rather than an exception escaping the click.
        Try tos = Try$.MODULE$.apply(new TosFileReader());
        if (tos instanceof Failure) {
            Throwable t = ((Failure)tos).exception();
            Logger logger = Logger.instance;
            String tag = vm.className;
            Predef$ predef = Predef$.MODULE$;
            WrappedArray parts = predef.wrapRefArray(new String[]{"read tos failed: ", ""});
            StringContext context = new StringContext(parts);
            Log2.error(predef, new Object[]{t}, context, logger, tag);
            BoxedUnit unit = BoxedUnit.UNIT;
        } else {
            if (!(tos instanceof Success)) {
                throw new MatchError(tos);
            }
            String content = (String)((Success)tos).value();
            MessageText.ResourceText title = new MessageText.ResourceText(R.string.terms_title);
            MessageText.LiteralText body = new MessageText.LiteralText(content);
            DialogBuilderFunction.instance.getClass();
            // The dialog carries the tag TOS, the confirm-only layout, a resource title and the
            // file text as its body.
            DialogBuilder dialog = new DialogBuilder("TOS", R.layout.layout_simpledialog_confirm_only, title, body, null, null, true);
            UiStateHelper.postTransferSuccess(vm, new UiEvent.ShowDialog(dialog));
            BoxedUnit unit = BoxedUnit.UNIT;
        }
        // The fetch runs whether or not the local read succeeded.
        AccountManager manager = AppContainer.INSTANCE.application.accountManager();
        ProfileSync api = manager.getApi();
        api.getClass();
        Logger logger = Logger.instance;
        WrappedArray parts = Predef$.MODULE$.wrapRefArray(new String[]{"fetching tos file..."});
        new StringContext(parts).s((Seq) Nil$.MODULE$);
        logger.getClass();
        // Sends the request, maps the response to a string on the API's execution context, then
        // saves it on the account manager's executor; this method returns without waiting for any
        // of it.
        api.send(ProfileSync.buildRequest(0, "TOS", "alter-download/tos-en.txt", "", "")).map(new StringFieldExtractor(), api.executionContext).map(new TosSaveFunction(manager), manager.executor);
    }

    public TermsClickListener(HomeFragment owner) {
        owner.getClass();
        this.owner = owner;
    }

}
