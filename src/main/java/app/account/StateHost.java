/*
 * Contract for a view model that keeps its load state as one-shot events in a MediatorLiveData.
 * UiStateHelper uses it to post states and rebuild the mediator, and StateEventObserver routes
 * events back through its post methods.
 */
package app.account;

import androidx.lifecycle.MediatorLiveData;

import app.billing.event.UiEvent;
import app.ui.MessageText;

public interface StateHost {

    MediatorLiveData<OneShotEvent<LoadState>> getLiveData();

    String getLogTag();

    void observeSource(MediatorLiveData<OneShotEvent<LoadState>> mediatorLiveData);

    void postError(Throwable th);

    void postLoading(MessageText messageText);

    void postTransferSuccess(UiEvent uiEvent);

    void clearSources();

    void setMediatorSource(MediatorLiveData<OneShotEvent<LoadState>> mediatorLiveData);
}
