/*
 * Scala function that reacts to LoadState values carrying VPN UI events for MainActivity. A
 * success holding StartVpn starts the VPN for the named profile in a background future. A success
 * holding StopVpn stops the VPN on the calling thread, and any other success event is only logged.
 * A failure logs its exception, and Loading has no effect. Every handled state returns Unit, so
 * callers get no result.
 */
package app.ui;

import app.account.LoadState;
import app.billing.event.UiEvent;
import app.billing2.AppVersion;
import app.billing2.Logger;
import app.billing2.Log2;

import com.github.shadowsocks.lifecycle.VpnLifecycle;
import com.github.shadowsocks.ui.MainActivity;

import java.io.Serializable;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.concurrent.ExecutionContext;
import scala.concurrent.Future$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class VpnEventHandler extends AbstractFunction1 implements Serializable {

    public final MainActivity activity;

    public VpnEventHandler(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object object) {
        LoadState state = (LoadState) object;
        if (state instanceof LoadState.Success2) {
            UiEvent uiEvent = (UiEvent) ((LoadState.Success2) state).value;
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"[VPN EVENT] ", ""}));
            Log2.error(predef, new Object[]{uiEvent}, context, Logger.instance);
            if (uiEvent instanceof VpnLifecycle.StartVpn) {
                String profileName = ((VpnLifecycle.StartVpn) uiEvent).profileName;
                // run on a background thread to avoid blocking UI
                ExecutionContext.Implicits$ implicits = ExecutionContext.Implicits$.MODULE$;
                // VpnStarter runs on Scala's global execution context, so starting the VPN does
                // not block the caller. Its outcome, value or exception, goes to AppVersion's
                // shared result handler rather than back here.
                Future$.MODULE$.apply(new VpnStarter(activity, profileName), implicits.global())
                        .onComplete(AppVersion.INSTANCE.resultHandler, implicits.global());
            } else if (uiEvent instanceof VpnLifecycle.StopVpn) {
                // Stopping runs synchronously on whichever thread invoked this function.
                activity.stopVpn();
            }
        } else if (state instanceof LoadState.Failure2) {
            Throwable exception = ((LoadState.Failure2) state).exception;
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef.wrapRefArray(new String[]{"[VPN ERROR] ", ""}));
            Log2.error(predef, new Object[]{exception}, context, Logger.instance);
        } else {
            // A state that is neither Success2, Failure2 nor Loading throws MatchError, so any new
            // LoadState subtype must be handled above.
            if (!(state instanceof LoadState.Loading)) {
                throw new MatchError(state);
            }
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"[VPN LOADING]"})).s((Seq) Nil$.MODULE$);
        }
        return BoxedUnit.UNIT;
    }
}
