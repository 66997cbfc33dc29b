/*
 * Handles a click on the account entry in the home drawer by closing the drawer and then posting a
 * UI event through the home view model instead of acting on the screen directly. Users of the
 * three VIP or paid types are sent to UserInfoFragment, and every other user type, including null,
 * gets an upgrade prompt dialog.
 */
package app.ui;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.github.shadowsocks.ui.viewmodel.MainViewModel;
import com.yoyovpn.android.R;

import app.account.UiStateHelper;
import app.billing.event.UiEvent;
import app.core.AppContainer;
import app.dialog.DialogBuilder;

import java.io.Serializable;

public final class AccountDialogListener implements View.OnClickListener,Serializable {
    public final HomeFragment fragment;

    public AccountDialogListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HomeFragment mainF = fragment;
        mainF.drawerLayout.closeDrawer(GravityCompat.START);
        MainViewModel model = mainF.mainViewModel;
        String userType = AppContainer.INSTANCE.application.getUserManager().getUserType();
        if("UNPAID_VIP_USER".equals(userType)
            || "PAID_VIP_USER".equals(userType)
            || "PAID_HASH_USER".equals(userType)
            ){
            UiStateHelper.postTransferSuccess(model, new UiEvent.ChangeScenario(UserInfoFragment.class, null));
        }else {
            // The key "UPGRADE" identifies this dialog. Its title, message and both button labels
            // come from string resources.
            DialogBuilder dialog = new DialogBuilder("UPGRADE", 0,
                new MessageText.ResourceText(R.string.tips),
                new MessageText.ResourceText(R.string.account_dialog),
                new MessageText.ResourceText(R.string.account_dialog_ok),
                new MessageText.ResourceText(R.string.account_dialog_cancel),
                true);
            UiStateHelper.postTransferSuccess(model, new UiEvent.ShowDialog(dialog));
        }
    }
}
