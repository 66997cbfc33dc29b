/*
 * Routes the result of an activity launched from the splash screen to the splash view model. A
 * successful result posts CheckPermission so the permission check runs again. A cancelled result,
 * or any other code, shows the permission dialog instead, and only the unexpected codes are
 * written to the error log.
 */
package app.ui;

import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.github.shadowsocks.ui.SplashScreen;
import com.github.shadowsocks.ui.viewmodel.SplashViewModel;

import java.io.Serializable;

import app.account.UiStateHelper;
import app.billing2.Logger;

import scala.LowPriorityImplicits;
import scala.Predef$;
import scala.StringContext;
import scala.runtime.BoxesRunTime;

public final class ActivityResultHandler implements ActivityResultCallback, Serializable {

    public final SplashAction action;

    @Override
    public final void onActivityResult(Object objResult) {
        ActivityResult result = (ActivityResult)objResult;
        SplashAction action = this.action;
        // The action is cast to SplashScreen, so this handler works only when given a
        // SplashScreen; any other SplashAction throws ClassCastException.
        SplashViewModel vm = ((SplashScreen)action).viewModel;
        vm.getClass();
        int resultCode = result.getResultCode();
        // -1 is RESULT_OK and 0 is RESULT_CANCELED; for example, code 5 logs "unexpected result
        // code: 5" and then shows the dialog.
        if (resultCode != -1) {
            if (resultCode != 0) {
                Logger logger = Logger.instance;
                String tag = vm.className;
                LowPriorityImplicits implicits;
                StringContext context = new StringContext((implicits = Predef$.MODULE$).wrapRefArray(new String[]{"unexpected result code: ", ""}));
                String message = context.s(implicits.genericWrapArray(new Object[]{BoxesRunTime.boxToInteger(result.getResultCode())}));
                logger.getClass();
                Log.e(tag, message);
                vm.showPermissionDialog();
            } else {
                Logger.instance.getClass();
                vm.showPermissionDialog();
            }
        } else {
            Logger.instance.getClass();
            UiStateHelper.postTransferSuccess(vm, new SplashAction.CheckPermission());
        }
    }

    public ActivityResultHandler(SplashAction action) {
        action.getClass();
        this.action = action;
    }

}
