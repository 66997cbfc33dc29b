/*
 * Unpacks one-shot load events from LiveData and forwards each to its StateHost. Success2 goes to
 * postTransferSuccess, Failure2 to postError and Loading to postLoading, each after a debug log.
 * The event's handled flag is set on first delivery, so each event reaches the host at most once.
 */
package app.account;

import androidx.lifecycle.Observer;

import java.io.Serializable;

import app.billing.event.UiEvent;
import app.billing2.Logger;
import app.ui.MessageText;

import app.billing2.Log2;

import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;

public final class StateEventObserver implements Observer, Serializable {
    public final StateHost host;

    @Override
    public final void onChanged(Object x) {
        OneShotEvent event = (OneShotEvent) x;
        StateHost host = this.host;
        Option option;
        // Marking the event handled before dispatch means a redelivery is ignored instead of being
        // shown twice, for example the latest value LiveData replays to a new observer.
        if (event.handled) {
            option = None$.MODULE$;
        } else {
            event.handled = true;
            option = new Some<>(event.value);
        }
        if (option instanceof Some) {
            LoadState state = (LoadState) ((Some) option).x();
            if (state instanceof LoadState.Success2) {
                UiEvent result = ((LoadState.Success2) state).value;
                Logger instance = Logger.instance;
                host.getLogTag();
                Predef$ predef = Predef$.MODULE$;
                StringContext context = new StringContext(predef
                        .wrapRefArray(new String[]{"transfer success event: ", ""}));
                Log2.debug(predef, new Object[]{result}, context, instance);
                host.postTransferSuccess(result);
            } else if (state instanceof LoadState.Failure2) {
                Throwable err = ((LoadState.Failure2) state).exception;
                Logger instance = Logger.instance;
                host.getLogTag();
                Predef$ predef = Predef$.MODULE$;
                StringContext context = new StringContext(predef
                        .wrapRefArray(new String[]{"transfer failed event: ", ""}));
                // Only the exception's message is logged, which can be null; the full throwable
                // still goes to postError.
                Log2.debug(predef, new Object[]{err.getMessage()}, context, instance);
                host.postError(err);
            } else {
                // A LoadState other than the three known subclasses throws MatchError, and by then
                // the event is already marked handled.
                if (!(state instanceof LoadState.Loading)) {
                    throw new MatchError(state);
                }
                MessageText msg = ((LoadState.Loading) state).progress;
                host.getLogTag();
                new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"transfer loading event"})).s((Seq) Nil$.MODULE$);
                host.postLoading(msg);
            }
        } else if (!None$.MODULE$.equals(option)) {
            throw new MatchError(option);
        }
    }

    public StateEventObserver(StateHost stateHost) {
        this.host = stateHost;
    }
}
