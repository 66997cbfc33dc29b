/*
 * Completion callback for a password update. A failure is logged under the view model's class name
 * as tag and then posted as an error state. A success posts a ResetPasswdSuccess that carries the
 * success string resource, which the fragment side receives as a transfer success.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.ResetPasswdViewModel;
import com.yoyovpn.android.R;

import java.io.Serializable;

import app.billing2.Log2;
import app.billing2.Logger;
import app.ui.MessageText;
import app.ui.ResetPasswdFragment;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public final class ResetPasswordFunction extends AbstractFunction1 implements Serializable {
    public final ResetPasswdViewModel viewModel;

    @Override
    public final Object apply(Object o) {
        Try result = (Try) o;
        if (result instanceof Failure) {
            Throwable err = ((Failure) result).exception();
            Logger logger = Logger.instance;
            String tag = this.viewModel.className;
            Predef$ predef = Predef$.MODULE$;
            StringContext context = new StringContext(predef
                    .wrapRefArray(new String[]{"update password failed: ", ""}));
            // The exception is interpolated after the "update password failed: " prefix, and the
            // trailing empty part closes the template.
            Log2.debug(predef, new Object[]{err}, context, logger, tag);
            UiStateHelper.postError(this.viewModel, err);
        } else if (result instanceof Success) {
            UiStateHelper.postTransferSuccess(this.viewModel,
                    new ResetPasswdFragment.ResetPasswdSuccess(new MessageText.ResourceText(R.string.success)));
        } else {
            // A Try that is neither Failure nor Success ends in MatchError.
            throw new MatchError(result);
        }
        return BoxedUnit.UNIT;
    }

    public ResetPasswordFunction(ResetPasswdViewModel resetPasswdViewModel) {
        this.viewModel = resetPasswdViewModel;
    }
}
