/*
 * Contract that splash-area fragments implement so the observers and listeners in this package can
 * reach them. It exposes log tag, dialog and view model state through getter and setter pairs. It
 * also offers dialog and navigation helpers, and callbacks for UI events, VPN state, traffic
 * statistics, keyboard visibility and dialog buttons.
 */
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

public abstract interface SplashView {

    public abstract void callSuperOnCreate(Bundle bundle);
    public abstract void callSuperOnViewCreated(View view, Bundle bundle);
    /**
     * Tag used when logging; set to the class's simple name when the fragment is constructed.
     */
    public abstract String getLogTag();
    public abstract void setLogTag(String logTag);
    /**
     * The loading dialog that is showing, or null.
     */
    public abstract TitledDialogFragment getDialogState();
    public abstract void setDialogState(TitledDialogFragment dialogState);
    /**
     * ModelChangeObserver reads and clears billingSynced on the model returned here, so the model
     * must be non-null once observation starts.
     */
    public abstract BaseViewModel getViewModel();
    public abstract void setBaseViewModel(BaseViewModel baseViewModel);
    public abstract SharedViewModel getSharedViewModel();
    public abstract void setSharedViewModel(SharedViewModel sharedViewModel);
    public abstract BaseViewModel getMainViewModel();
    public abstract LifecycleOwner getLifecycleOwner();
    public abstract void showDialog(DialogBuilder dialogBuilder);
    public abstract void showDialogFragment(TitledDialogFragment dialog);
    public abstract void showLoadingDialog(String title);
    public abstract void dismissLoadingDialog();
    /**
     * Moves to a fragment of the given class; clearStack pops the current top entry first.
     */
    public abstract <T extends Fragment> void changeScenario(Class<T> cls, Bundle bundle, boolean clearStack);
    public abstract <T extends Fragment> Bundle getDialogArgs();
    /**
     * Declares RemoteException, UnsupportedEncodingException and JSONException as checked
     * exceptions, so callers must catch or propagate them.
     */
    public abstract void onUiEvent(LoadState loadState) throws RemoteException, UnsupportedEncodingException, JSONException;
    public abstract void onLoaded();
    public abstract void onSkip();
    /**
     * ModelChangeObserver calls this for every state value, after its reset and error checks.
     */
    public abstract void onVpnStateChanged(int vpnState);
    public abstract void onStatsUpdated(long rx, long tx, long rxBytes);
    public abstract void bindViews(View view);
    public abstract void setupListeners();
    public abstract void observeScreenState();
    public abstract void onKeyboardShown();
    public abstract void onKeyboardHidden();
    /**
     * FragmentResultHandler calls exactly one of these with the dialog's tag, or neither when the
     * bundle is null, and then calls onDialogDismissed.
     */
    public abstract void onPositiveClick(String dialogTag);
    public abstract void onNegativeClick(String dialogTag);
    public abstract void onDialogDismissed();
    public abstract void handleSignOut();
    public abstract void showIllegalPackageDialog();
}
