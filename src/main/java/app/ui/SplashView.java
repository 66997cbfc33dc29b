package app.ui;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import app.account.LoadState;
import app.dialog.DialogBuilder;
import app.dialog.TitledDialogFragment;

import com.github.shadowsocks.ui.viewmodel.BaseViewModel;
import com.github.shadowsocks.ui.viewmodel.SharedViewModel;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

/**
 * Contract between splash and main screens and their observers, listeners and view models.
 */
public abstract interface SplashView {

    public abstract void callSuperOnCreate(Bundle bundle);
    public abstract void attachListener(TitledDialogFragment fragmentListener);
    public abstract void setParentListener(TitledDialogFragment fragmentListener);
    public abstract String getTitle();
    public abstract TitledDialogFragment getDialogState();
    public abstract BaseViewModel getViewModel();
    public abstract void showMessage(String message);
    public abstract void showDialog(DialogBuilder dialogBuilder);
    public abstract void dismissDialog();
    public abstract void setBaseViewModel(BaseViewModel baseViewModel);
    public abstract void setSharedViewModel(SharedViewModel sharedViewModel);
    public abstract BaseViewModel getMainViewModel();
    public abstract SharedViewModel getSharedViewModel();
    /**
     * Navigates to a fragment of the given class; addToBackStack decides whether back returns
     * here.
     */
    public abstract <T extends Fragment> void navigateTo(Class<T> cls, Bundle bundle, boolean addToBackStack);
    public abstract <T extends Fragment> Bundle getDialogArgs();
    public abstract LifecycleOwner getLifecycleOwner();
    public abstract void dismissLoading();
    /**
     * Handles one load state from the view model; may throw remote, encoding or JSON errors from
     * the work it triggers.
     */
    public abstract void onUiEvent(LoadState loadState) throws RemoteException, UnsupportedEncodingException, JSONException;
    public abstract void onLoaded();
    /**
     * Receives the raw int state forwarded by ModelChangeObserver after its reset and error
     * handling.
     */
    public abstract void onVpnStateChanged(int vpnState);
    /**
     * Receives the first, second and fifth values of the stats tuple, in the order StatsObserver
     * passes them.
     */
    public abstract void onStatsUpdated(long rx, long tx, long rxBytes);
    public abstract void setupViews(View view, Bundle bundle);
    public abstract void setupListeners();
    public abstract void onCancelled();
    public abstract void onHidden();
    public abstract void onRefresh();
    public abstract void onSkip();
    public abstract void setPendingData(String str);
    public abstract void onDialogCancel();
    /**
     * Called with the tag from a dialog result when it was confirmed; onNegativeClick gets it
     * otherwise.
     */
    public abstract void onPositiveClick(String dialogTag);
    public abstract void onNegativeClick(String dialogTag);
    public abstract void onDialogDismissed();
    public abstract void onDismiss();
    public abstract void initViews(View view);

    /**
     * Name for this screen, separate from the title used when logging fragment results.
     */
    public abstract String getScreenName();
}
