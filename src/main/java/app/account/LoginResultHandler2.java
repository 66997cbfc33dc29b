/*
 * Turns the outcome of a login attempt into a UI event on the login view model. A failure posts
 * the exception as an error, while a success posts a LoginSuccess carrying the login-success text
 * and the ads-allowed flag.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.LoginViewModel;
import com.yoyovpn.android.R;

import java.io.Serializable;

import app.ads2.ServiceGate;
import app.core.AppContainer;
import app.ui.LoginFragment;
import app.ui.MessageText;

import scala.MatchError;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public final class LoginResultHandler2 extends AbstractFunction1 implements Serializable {
   public final LoginViewModel viewModel;

   @Override
   public final Object apply(final Object o) {
      Try r = (Try) o;
      if(r instanceof Failure) {
         Throwable e = ((Failure) r).exception();
         // The exception is passed as it is; UiStateHelper decides how the error is shown.
         UiStateHelper.postError(this.viewModel, e);
      } else {
         if(!(r instanceof Success)) {
            throw new MatchError(r);
         }

         // The choice to stay on the free plan is cleared before the event is posted.
         // ServiceGate.adsAllowed() is read at that point and carried inside the event.
         AppContainer.INSTANCE.application.getDataStore().setSkipLogging(false);
         MessageText.ResourceText message = new MessageText.ResourceText(R.string.login_success);
         boolean allowed = ServiceGate.adsAllowed();
         LoginFragment.LoginSuccess success = new LoginFragment.LoginSuccess(message, allowed);
         UiStateHelper.postTransferSuccess(this.viewModel, success);
      }

      return BoxedUnit.UNIT;
   }

   public LoginResultHandler2(final LoginViewModel viewModel) {
      this.viewModel = viewModel;
   }
}
