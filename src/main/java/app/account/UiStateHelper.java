/*
 * Static helpers that wrap each LoadState in a new OneShotEvent and post it with postValue, so
 * they can be called from background executors. Because every post builds a fresh event, an
 * earlier handled event never blocks a later one.
 */
package app.account;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.yoyovpn.android.R;

import app.billing.event.UiEvent;
import app.ui.MessageText;

public abstract class UiStateHelper {
    public static void resetMediator(StateHost host) {
        // Old sources are cleared and the new mediator is set before getLiveData is read, so
        // observeSource receives the host's live data as it stands after the reset.
        host.clearSources();
        host.setMediatorSource(new MediatorLiveData<>());
        host.observeSource(host.getLiveData());
    }

    public static void postError(StateHost host, Throwable err) {
        MutableLiveData liveData = host.getLiveData();
        LoadState.Failure2 failed = new LoadState.Failure2(err);
        liveData.postValue(new OneShotEvent<>(failed));
    }

    public static void postLoading(StateHost host, MessageText progress) {
        MessageText text;
        // A null progress falls back to the generic loading string, so a loading state always
        // carries text.
        if (progress == null) {
            text = new MessageText.ResourceText(R.string.loading);
        } else {
            text = progress;
        }
        MutableLiveData liveData = host.getLiveData();
        LoadState.Loading loading = new LoadState.Loading(text);
        liveData.postValue(new OneShotEvent<>(loading));
    }

    public static void postTransferSuccess(StateHost host, UiEvent uiState) {
        MutableLiveData liveData = host.getLiveData();
        LoadState.Success2 succeeded = new LoadState.Success2(uiState);
        liveData.postValue(new OneShotEvent<>(succeeded));
    }
}
