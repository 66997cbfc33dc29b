/*
 * Turns the result of an email and password update into UI state on the bind-account view model. A
 * failure is logged under the view model's class name and then posted as an error. A success posts
 * a BindAccountSuccess event that carries the success string resource through
 * UiStateHelper.postTransferSuccess. Any other value, including null, ends in a MatchError.
 */
package app.account;

import com.github.shadowsocks.ui.viewmodel.BindAccountViewModel;

import java.io.Serializable;

import app.billing2.Log2;
import app.ui.MessageText;
import app.ui.BindAccountFragment;
import app.billing2.Logger;

import scala.MatchError;
import scala.Predef$;
import scala.StringContext;
import scala.collection.Seq;
import scala.collection.immutable.Nil$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.util.Failure;
import scala.util.Success;
import scala.util.Try;

public final class UpdatePasswordResultHandler extends AbstractFunction1 implements Serializable {
    public final BindAccountViewModel viewModel;

    public UpdatePasswordResultHandler(BindAccountViewModel bindAccountViewModel) {
        super();
        this.viewModel = bindAccountViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        Try result = (Try) obj;
        if (result instanceof Failure) {
            Throwable ex = ((Failure) result).exception();
            Logger logger = Logger.instance;
            String tag = this.viewModel.className;
            Predef$ predef;
            StringContext context = new StringContext((predef = Predef$.MODULE$)
                    .wrapRefArray(new String[]{"update email password failed: ", ""}));
            // The exception fills the single placeholder between the message prefix and the empty
            // suffix.
            Log2.error(predef, new Object[]{ex}, context, logger, tag);
            BindAccountViewModel model = this.viewModel;
            // getClass() throws NullPointerException before anything is posted if the view model
            // is null.
            model.getClass();
            UiStateHelper.postError(model, ex);
        } else if (result instanceof Success) {
            Logger logger = Logger.instance;
            String tag = this.viewModel.className;
            new StringContext(Predef$.MODULE$.wrapRefArray(new String[]{"update email password success"}))
                    .s((Seq) Nil$.MODULE$);
            logger.getClass();
            BindAccountViewModel model = this.viewModel;
            // The success message is passed as a string resource reference wrapped in ResourceText
            // rather than as literal text.
            BindAccountFragment.BindAccountSuccess event = new BindAccountFragment.BindAccountSuccess(
                    new MessageText.ResourceText(com.yoyovpn.android.R.string.success));
            model.getClass();
            UiStateHelper.postTransferSuccess(model, event);
        } else {
            throw new MatchError(result);
        }
        return BoxedUnit.UNIT;
    }
}
